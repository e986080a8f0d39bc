/*
 * Adapter for an address list backed by the caller's list of MyAddressMode. Each row shows the
 * name, and the address joined directly to its detailed part. Every getView call inflates a new
 * row. Any exception during binding is swallowed, so a row can appear with blank text.
 */
package cn.obvivex.pregnant.Home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvivex.pregnant.Home.Model.MyAddressMode;
import cn.obvivex.pregnant.view.R;

import java.util.ArrayList;

public class AddressAdapter extends BaseAdapter {
    private ArrayList<MyAddressMode> list;
    private Context context;
    public AddressAdapter(Context context,ArrayList<MyAddressMode> list){
           this.list=list;
           this.context=context;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the address model.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View itemView;
        try {
            viewHolder = new ViewHolder();
            // convertView is not reused; it is only returned if inflation throws.
            itemView = LayoutInflater.from(context).inflate(R.layout.address_detals, null);
        } catch (Exception e) {
            return convertView;
        }
        try {
            viewHolder.add_name = (TextView) itemView.findViewById(R.id.add_name);
            viewHolder.add_address = (TextView) itemView.findViewById(R.id.add_address);
            viewHolder.add_img = (ImageView) itemView.findViewById(R.id.add_img);
            itemView.setTag(viewHolder);

            viewHolder.add_name.setText(list.get(position).getName());
            // The two address parts are joined with no separator.
            viewHolder.add_address.setText(list.get(position).getAddress()+list.get(position).getAddress_deatailed());
        }catch (Exception e){

        }



        return itemView;
    }
    class ViewHolder {
        TextView add_name;
        TextView add_address;
        ImageView add_img;
    }
}
