/*
 * Lets the user redeem a store item through a form whose fields come from the ExchangeOption:
 * InputAdapter shows one row per InputField in a RecyclerView. The rows write typed text straight
 * into those InputField objects. On submit, ExchangeOption checks them with getInputError and adds
 * their values to the params after StoreItemInfo's own fields. The items come from bindItem, or
 * from the saved state after recreation. As in the other exchange screens, submitting blocks
 * repeat requests until onResult clears it.
 */
package net.caltano.user.points.store.exchange;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

import net.caltano.account.AccountContext;
import net.caltano.account.points.StoreItemInfo;
import net.caltano.conf.alert.DialogInfo;
import net.caltano.news.R2;
import net.caltano.news.nav.NewsCache;
import net.caltano.ui.TitleBarFragment;
import net.caltano.user.points.store.model.ExchangeOption;

import org.json.JSONObject;

public class ExchangeFragment extends TitleBarFragment implements View.OnClickListener, AccountContext.ResultListener {

    private AccountContext accountManager;

    private StoreItemInfo storeItem;

    private ExchangeOption exchangeItem;

    /**
     * Set to true just before exchangeGoods and cleared in onResult; while it is true, submit taps
     * send nothing.
     */
    private boolean submitting = false;

    public ExchangeFragment() {
        setLayoutId(R2.Layout.fragment_point_exchange);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // Precondition: bindItem must run before the view is created, or the saved state must hold
        // both items; the title, tips and input fields below are read from them without a null
        // check.
        if (storeItem == null) {
            if (savedInstanceState != null) {
                storeItem = new StoreItemInfo(savedInstanceState);
                exchangeItem = (ExchangeOption) savedInstanceState.getSerializable("option");
            }
        }

        Context ctx = contentView.getContext();
        setTitle(storeItem.getTitle());

        TextView tips= (TextView) contentView.findViewById(R2.Id.tips);
        tips.setText(exchangeItem.getTips());


        accountManager = AccountContext.getInstance(getActivity());


        RecyclerView list = (RecyclerView) contentView.findViewById(R2.Id.list);
        // The adapter resets every field's value to null, so each new view starts with empty
        // inputs or their defaults. Input carried in a restored ExchangeOption is not kept.
        InputAdapter inputAdapter=new InputAdapter(this.exchangeItem.getInputFields());
        list.setLayoutManager(new LinearLayoutManager(ctx,LinearLayoutManager.VERTICAL,false));
        list.setAdapter(inputAdapter);

        contentView.findViewById(R2.Id.submit).setOnClickListener(this);
        return contentView;
    }


    /**
     * Stores the items that onCreateView reads and returns this so the call can be chained.
     */
    public ExchangeFragment bindItem(StoreItemInfo itemInfo, ExchangeOption item) {
        this.storeItem = itemInfo;
        this.exchangeItem = item;
        setTitle(itemInfo.getTitle());
        return this;
    }

    @Override
    public void onResult(int error, String message, JSONObject param) {
        // The flag is cleared before the result is passed on, so a failed exchange can be retried.
        submitting = false;
        NewsCache.currentInstance().onResult(error, message, param);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves both items so onCreateView can rebuild them from the bundle after the fragment is
        // recreated.
        storeItem.saveToBundle(outState);
        outState.putSerializable("option", exchangeItem);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R2.Id.back) {
            popBackStack();

        } else if (id == R2.Id.submit) {


            // Here only null counts as "no error", so any non-null message, even an empty one,
            // opens the dialog and stops the request.
            String error = exchangeItem.getInputError();

            if (!submitting) {
                if (error!=null) {
                    NewsCache.showCurrentDialog(new DialogInfo(error, null, "确定"));
                } else {
                    Map<String, String> params = accountManager.getBaseParams();
                    storeItem.fillSubmitParams(params);
                    // The form values go in after storeItem's fields, into the same map that
                    // exchangeGoods sends.
                    exchangeItem.putInputValues(params);
                    submitting = true;
                    accountManager.exchangeGoods(params, this);
                }
            }
        }
    }
}
