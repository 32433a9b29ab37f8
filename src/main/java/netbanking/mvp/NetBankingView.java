/*
 * Empty generic marker; the presenter code here casts its instances to NetBankingActivity.
 */
package netbanking.mvp;

public interface NetBankingView<T> {
}
