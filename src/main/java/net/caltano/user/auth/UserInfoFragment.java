package net.caltano.user.auth;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.caltano.account.AccountContext;
import net.caltano.conf.deeplink.DeepLinkHandler;
import net.caltano.news.R;
import net.caltano.news.R2;
import net.caltano.settings.PageInfo;
import net.caltano.settings.PageItem;
import net.caltano.ui.TitleBarFragment;
import net.caltano.ui.settings.SettingsAdapter;

/**
 * The signed-in user's fields. Name, sex and birthday rows open their editors (MainActivity's
 * targets of the same names); the rows follow the account store as it changes.
 */
public class UserInfoFragment extends TitleBarFragment implements PageItem.ItemClickListener {
    /**
     * The Handler is tied to the thread that constructs the fragment, so onChange runs there. The
     * getView check drops changes that arrive while no view exists.
     */
    private final ContentObserver observer = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            if (getView() != null) {
                refresh();
            }
        }
    };
    private AccountContext account;
    private SettingsAdapter adapter;

    public UserInfoFragment() {
        setTitle("个人信息");
        setLayoutId(R2.Layout.fragment_user_edit);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        account = AccountContext.getInstance(getActivity());
        RecyclerView list = (RecyclerView) view.findViewById(R2.Id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SettingsAdapter();
        list.setAdapter(adapter);
        // Filled once before registering, so the rows show at once. Later changes arrive through
        // the observer.
        refresh();
        // notifyForDescendants is false: only a change notified on exactly this provider URI
        // refreshes the rows.
        getActivity().getContentResolver().registerContentObserver(
                Uri.parse("content://" + getString(R.string.account_provider)), false, observer);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onViewCreated, so the observer never refreshes the
        // adapter of a destroyed view.
        getActivity().getContentResolver().unregisterContentObserver(observer);
        super.onDestroyView();
    }

    /**
     * Each row id also serves as the deep-link target in onItemClick, so renaming one changes
     * where its row leads.
     */
    private void refresh() {
        adapter.setPageInfo(new PageInfo(this)
                .addPage("uid", "用户ID", account.getUid())
                .addPage("phone", "手机号", account.getPhone())
                .addPage("username", "昵称", account.getUsername())
                .addPage("sex", "性别", account.getSexText())
                .addPage("birthday", "生日", account.getBirthday()));
    }

    @Override
    public boolean onItemClick(PageItem item) {
        String id = item.getId();
        // uid and phone are shown but do nothing on click. Every other row id is used as the
        // target as it stands.
        if (!"uid".equals(id) && !"phone".equals(id)) {
            DeepLinkHandler.handleDeepLink(getActivity(), "gynews://action?target=" + id);
        }
        return false;
    }
}
