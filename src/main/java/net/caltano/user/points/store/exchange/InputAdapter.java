/*
 * RecyclerView adapter that shows one InputViewHolder row for each InputField in the given list.
 * The list is kept by reference, not copied, so text typed into a row lands in the same InputField
 * objects that the caller validates and reads on submit.
 */
package net.caltano.user.points.store.exchange;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

import java.util.List;

public class InputAdapter extends RecyclerView.Adapter {
    private List<InputField> items;

    public InputAdapter(List<InputField> items){
        this.items = items;

        // Clearing each value to null makes InputViewHolder.bind show the field's default instead
        // of any earlier input.
        for(int i=0;i<items.size();i++){
            this.items.get(i).setValue(null);
        }


        Log.d("InputAdapter","instance"+ items.size() );
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because createHolder only ever makes InputViewHolder instances.
        bindHolder((InputViewHolder) holder, position);
    }

    public void bindHolder(InputViewHolder holder, int position){
        holder.bind(items.get(position));
    }

    public InputViewHolder createHolder(ViewGroup parent, int viewType){
        return new InputViewHolder(parent);
    }
}
