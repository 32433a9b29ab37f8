/*
 * Builds the netbanking bank list screen from a popular list and an all list. These come from
 * NetBankingListCallback or are restored off the main thread from CacheStore or from the gateway's
 * bundled JSON assets. updateAdapter puts the enabled banks under two string titles into headers
 * and sets a new adapter on the activity's RecyclerView. onTaskFinished redraws only after task 2.
 */
package netbanking.mvp;

import android.text.TextUtils;

import androidx.activity.ComponentActivity;
import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import com.lanreza.paysdk.AppContextHolder;
import com.lanreza.paysdk.PaySdk;
import com.lanreza.paysdk.R;
import com.lanreza.paysdk.channel.PayChannel;
import com.lanreza.paysdk.pay.model.HeaderListData;
import com.lanreza.paysdk.pay.model.NetBanking;
import com.lanreza.paysdk.pay.mvp.base.AbstractBasePayActivity;
import com.lanreza.paysdk.pay.mvp.netbanking.NetBankingActivity;

import sdk.pay.core.common.CacheStore;
import sdk.pay.core.common.Logger;
import sdk.pay.core.payment.adapter.BankListAdapter;
import sdk.pay.core.payment.adapter.NetBankingListAdapter;
import sdk.pay.core.payment.util.JsonUtils;
import sdk.pay.core.payment.util.NetBankingCache;

import java.util.List;

public class NetBankingPresenter extends BaseNetBankingPresenter {
    public final Logger.LogTag logTag = new Logger.LogTag("NetBankingPresenter");

    public ComponentActivity activity;
    public NetBankingView<BaseNetBankingPresenter> view;

    /**
     * Not set in this class; the cache keys, the cache name and the asset paths all come from it.
     */
    public PayChannel gateway;
    public String cacheKey;
    /**
     * Not created here; it must be set before updateAdapter runs, because that method calls
     * clear() on it first.
     */
    public List<HeaderListData> headers;

    public List<NetBanking> popularBanks;
    public List<NetBanking> allBanks;

    // Task 1 saves the lists to the cache, task 2 loads them from the cache or the bundled assets.
    @WorkerThread
    @Override
    public void doInBackground(int task) {
        // This check also guards the asset read below, which needs the activity's application
        // context.
        if (activity == null) {
            return;
        }
        String name = null;
        Logger.debug(logTag, "startAsyncTask " + task);
        String json;
        if (task == 1) {
            CacheStore cacheStore = CacheStore.getInstance(AppContextHolder.get());
            // Without a gateway, the name passed to NetBankingCache stays null.
            if (this.gateway != null) {
                name = this.gateway.getName();
            }
            // Each list is saved on its own, so an empty all list does not stop the popular list
            // from being saved.
            if (hasItems(allBanks)) {
                NetBankingCache.saveAll(name, allBanks);
                json = JsonUtils.toJson(allBanks);
                // An empty JSON string is not written to CacheStore.
                if (!TextUtils.isEmpty(json)) {
                    cacheStore.save(buildCacheKey(true), json);
                    Logger.debug(logTag, "save all cache finish");
                }
            }
            if (hasItems(popularBanks)) {
                NetBankingCache.savePopular(name, popularBanks);
                json = JsonUtils.toJson(popularBanks);
                if (!TextUtils.isEmpty(json)) {
                    cacheStore.save(buildCacheKey(false), json);
                    Logger.debug(logTag, "save popular cache finish");
                }
            }
        } else if (task == 2) {
            CacheStore cacheStore = CacheStore.getInstance(AppContextHolder.get());
            // Only lists that are still empty get loaded, so lists that came from the network are
            // kept.
            if (!hasItems(allBanks)) {
                json = cacheStore.load(buildCacheKey(true));
                if (!TextUtils.isEmpty(json)) {
                    try {
                        Logger.debug(logTag, "load all cache");
                        this.allBanks = JsonUtils.fromJson(json, NetBanking.class);
                    } catch (Exception e) {
                        // Resetting to null on a parse error leaves the list empty, so the asset
                        // fallback below still runs.
                        this.allBanks = null;
                        e.printStackTrace();
                    }
                }
            }
            if (!hasItems(popularBanks)) {
                json = cacheStore.load(buildCacheKey(false));
                if (!TextUtils.isEmpty(json)) {
                    try {
                        Logger.debug(logTag, "load popular cache");
                        this.popularBanks = JsonUtils.fromJson(json, NetBanking.class);
                    } catch (Exception e) {
                        this.popularBanks = null;
                        e.printStackTrace();
                    }
                }
            }
            // Assets are read only when both lists are still empty. A null gateway throws inside
            // the try and leaves both lists null.
            if (!hasItems(allBanks) && !hasItems(popularBanks)) {
                try {
                    Logger.debug(logTag, "load assets cache");
                    // The popular list is read first; if the all asset then fails, the catch
                    // clears both, so a good popular list is dropped as well.
                    this.popularBanks = JsonUtils.fromJson(JsonUtils.readAsset(activity.getApplicationContext(), this.gateway.getPopularBankListAsset()), NetBanking.class);
                    this.allBanks = JsonUtils.fromJson(JsonUtils.readAsset(activity.getApplicationContext(), this.gateway.getAllBankListAsset()), NetBanking.class);
                } catch (Exception e) {
                    this.popularBanks = null;
                    this.allBanks = null;
                    e.printStackTrace();
                }
            }
        }
    }

    @MainThread
    @Override
    public void onTaskFinished(int task) {
        Logger.debug(logTag, "asyncTaskFinish " + task);
        // Task 1 needs no redraw because NetBankingListCallback calls updateAdapter before
        // starting it.
        if (task == 2) {
            updateAdapter();
        }
    }

    public final void updateAdapter() {
        // Shows nothing once onDetach has cleared the activity, whose strings the titles need.
        if (activity == null) {
            return;
        }
        // Rebuilding from empty keeps repeated calls from duplicating rows.
        headers.clear();
        if (hasItems(popularBanks)) {
            for (NetBanking item : popularBanks) {
                if (item.isEnable()) {
                    headers.add(item);
                }
            }
            // The popular title is added only when at least one enabled popular bank was added.
            if (!headers.isEmpty()) {
                headers.add(0, new HeaderListData(activity.getString(R.string.pay_banking_popular)));
            }
        }
        if (hasItems(allBanks)) {
            // position marks where the all section starts. For example, two enabled popular banks
            // give a title plus two rows, so position is 3; with five enabled all banks, the all
            // title goes in at index 3, for nine rows in total.
            int position = headers.size();
            for (NetBanking item : allBanks) {
                if (item.isEnable()) {
                    headers.add(item);
                }
            }
            if (headers.size() > position) {
                headers.add(position, new HeaderListData(activity.getString(R.string.pay_banking_all)));
            }
        }
        // With no view the rows are still built, but nothing is shown and loading is not hidden.
        if (view != null) {
            NetBankingActivity netBankingActivity = (NetBankingActivity) view;
            BankListAdapter adapter = new NetBankingListAdapter(netBankingActivity, this.headers);
            adapter.listener = netBankingActivity;
            netBankingActivity.recyclerView.setAdapter(adapter);
            ((AbstractBasePayActivity) view).hideLoading();
        }
    }

    /**
     * The view must be a NetBankingActivity; the cast is what registers this presenter with it.
     */
    public NetBankingPresenter(ComponentActivity activity, NetBankingView<BaseNetBankingPresenter> view) {
        this.activity = activity;
        this.view = view;
        ((NetBankingActivity) view).setPresenter(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * Joins the gateway name, an underscore and one of four suffixes chosen by debug mode and
     * isAll. For example, gateway cashfree in release mode with isAll true gives
     * cashfree_banking_all_cache. Debug keys keep debug lists apart from release ones, and with no
     * gateway the key is null.
     */
    public final String buildCacheKey(boolean isAll) {
        if (gateway == null) {
            return null;
        }
        String type = PaySdk.getInstance().isDebugMode() ?
                (isAll ? "banking_all_debug_cache" : "banking_popular_debug_cache") :
                (isAll ? "banking_all_cache" : "banking_popular_cache");
        return gateway.getName() + "_" + type;
    }

    /**
     * Takes a raw List so it accepts either bank list; null and empty both count as having no
     * items.
     */
    public final boolean hasItems(List list) {
        return list != null && !list.isEmpty();
    }
}
