package net.caltano.task.share;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import net.caltano.account.AccountContext;
import net.caltano.json.JsonMapper;
import net.caltano.json.JsonProperty;
import net.caltano.news.R2;
import net.caltano.share.ItemStore;
import net.caltano.share.ShareInfo;
import net.caltano.task.invite.InviteAdapter;
import net.caltano.ui.SwipeBackFragment;
import net.caltano.util.ImageUtils;

import org.json.JSONObject;

/**
 * The share sheet: the channels of share.json for the item ItemStore keeps (the invite link when
 * none is kept); or, made by newQrCode, that item's link as a QR code. A tap beside it closes it.
 */
public class ShareFragment extends SwipeBackFragment implements View.OnClickListener {
    private boolean qrCode;

    public ShareFragment() {
        setLayoutId(R2.Layout.dialog_share);
    }

    public static ShareFragment newQrCode() {
        ShareFragment fragment = new ShareFragment();
        fragment.qrCode = true;
        fragment.setLayoutId(R2.Layout.dialog_share_qrcode);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(this);
        Context context = view.getContext();
        if (qrCode) {
            ImageView qrCodeView = (ImageView) view.findViewById(R2.Id.qrcode);
            // Half the screen width, square: a 1080 px wide screen gives a 540 × 540 code.
            int size = context.getResources().getDisplayMetrics().widthPixels / 2;
            qrCodeView.setImageBitmap(ImageUtils.createQrCode(ItemStore.getItem("qrcode").getUrl(), size, size));
            // The QR code view ends setup here; the channel grid is not built.
            return;
        }
        RecyclerView list = (RecyclerView) view.findViewById(R2.Id.list);
        // Four columns: positions 0 and 1 take two each and fill the first row, later channels
        // take one, four to a row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // laid out as in the invite page: InviteAdapter makes its first two channels large
                return position >= 2 ? 1 : 2;
            }
        });
        list.setLayoutManager(layoutManager);
        InviteAdapter adapter = new InviteAdapter();
        new JsonMapper(context).loadFromAssets("share.json", adapter);
        list.setAdapter(adapter);
        // The invite page is fetched only when ItemStore holds no item; its share and share_wx
        // keys come back through the two setters below.
        if (ItemStore.getItem(null) == null) {
            String url = "https://i.apphost.example/task/invite/";
            AccountContext.getInstance(context).ajax(url, new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject object, AjaxStatus status) {
                    // A failed request (null object) leaves ItemStore as it was.
                    if (object != null) {
                        new JsonMapper().fromJson(object, ShareFragment.this);
                    }
                }
            });
        }
    }

    @JsonProperty("share")
    public void setShareInfo(ShareInfo info) {
        ItemStore.keep(info, false);
    }

    @JsonProperty("share_wx")
    public void setWxShareInfo(ShareInfo info) {
        ItemStore.keep(info, true);
    }

    @Override
    public void onClick(View v) {
        popBackStack();
    }
}
