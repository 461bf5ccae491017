/*
 * Hosts the payment screen as a vertical RecyclerView driven by a PaymentAdapter created in the
 * constructor. newInstance gives the adapter its PaymentInfo before any view exists, and
 * onViewCreated attaches the adapter to the list.
 */
package net.caltano.user.points.store.payment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import net.caltano.news.R2;
import net.caltano.ui.BaseFragment;
import net.caltano.user.points.store.PaymentInfo;

public class PaymentFragment extends BaseFragment {
    private PaymentAdapter adapter;

    public PaymentFragment() {
        setLayoutId(R2.Layout.fragment_store_payment);
        this.adapter = new PaymentAdapter();
    }


    public static PaymentFragment newInstance(PaymentInfo paymentInfo) {
        PaymentFragment fragment = new PaymentFragment();
        fragment.applyPaymentInfo(paymentInfo);
        return fragment;
    }

    private void applyPaymentInfo(PaymentInfo paymentInfo) {
        adapter.setPaymentInfo(paymentInfo);
        // On the newInstance path no RecyclerView observes the adapter yet, so this notify only
        // has an effect if called after attach.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View v, Bundle bundle) {
        super.onViewCreated(v, bundle);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R2.Id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(v.getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row on each resume, so rows pick up changes made elsewhere, such as an
        // account bound in AccountBindFragment.
        adapter.notifyDataSetChanged();
        Log.d("PaymentFragment", "onResume");
    }
}
