/*
 * Empty generic marker; the presenter code here casts its instances to UpiClientActivity.
 */
package upi.mvp;

public interface UpiView<T> {
}
