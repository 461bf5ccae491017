/*
 * One form row: a label and an EditText tied to a single InputField. A TextWatcher copies every
 * text change into the bound field, so the InputField always holds what the row shows. bind sets
 * the label, keyboard type and hint, then shows either the field's current value or, when it has
 * none, its default. Because the watcher also fires on that setText, the default shown on screen
 * is stored as the field's value.
 */
package net.caltano.user.points.store.exchange;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.caltano.news.R2;
import net.caltano.util.ViewUtils;

public class InputViewHolder extends RecyclerView.ViewHolder {
    private TextView labelView;
    private EditText inputView;
    /**
     * The field currently bound. A recycled holder is rebound to other positions, so this
     * reference moves with it.
     */
    private InputField item;


    public InputViewHolder(ViewGroup parent) {
        super(ViewUtils.inflateView(parent,R2.Layout.item_exchange_input));
        labelView = (TextView) itemView.findViewById(R2.Id.label);
        inputView = (EditText) itemView.findViewById(R2.Id.input);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This also fires for the setText calls in bind. For example, a field with default
                // "100" and a null value ends up holding "100" without the user typing anything.
                item.setValue(s.toString());
            }
        });
    }

    public void bind(InputField item){
        // Read first: setInputType may set the text again, which the watcher writes into item.
        String value = item.getValue();
        // This is assigned before any setText below, so the watcher writes into the newly bound
        // field and not into the one this holder showed before.
        this.item = item;

        labelView.setText(item.getLabel());
        switch (item.getType()){
            // Any type not listed falls through to plain text input.
            default:
            case "text":inputView.setInputType(InputType.TYPE_CLASS_TEXT);break;
            case "number":inputView.setInputType(InputType.TYPE_CLASS_NUMBER);break;
            case "password":inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);break;
            case "phone":inputView.setInputType(InputType.TYPE_CLASS_PHONE);break;
        }
        inputView.setHint(item.getHint());
        //设置默认值
        if(!TextUtils.isEmpty(item.getDefaultValue()) && value==null){
            // The default is used only while the value is null, that is, untouched since
            // InputAdapter cleared it. If the user erased the text, the value is "", which stays
            // empty on rebind.
            inputView.setText(item.getDefaultValue() );
        }else{
            inputView.setText(value);
        }
    }
}
