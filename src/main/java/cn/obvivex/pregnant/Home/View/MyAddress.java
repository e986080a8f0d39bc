/*
 * Lists saved addresses. The add link starts AddAddress with a new empty list under "list" and
 * request code 1. When that screen returns RESULT_OK, onActivityResult reads the list back, binds
 * it to list_address through AddressAdapter and toasts the first entry's name. Any other result
 * shows an error toast.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvivex.pregnant.Home.Model.MyAddressMode;
import cn.obvivex.pregnant.Home.adapter.AddressAdapter;
import cn.obvivex.pregnant.view.R;

import java.util.ArrayList;

public class MyAddress extends BaseActivity {
	private TextView add_address;
	private ListView list_address;
	/**
	 * Null until the add link is tapped, then replaced by the list returned from AddAddress.
	 */
	private ArrayList<MyAddressMode> list=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_address);
		init();
	}

	private void init() {
		getTitletext().setText("常用地址");
		getBackimage(MyAddress.this);
		getBTextright(MyAddress.this).setVisibility(View.VISIBLE);
		getBTextright(MyAddress.this).setText("完成");
		getBTextright(MyAddress.this).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						
					}
				});
		add_address = (TextView) this.findViewById(R.id.add_address);
		add_address.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    Intent i=new Intent(MyAddress.this,AddAddress.class);
			    // Each tap starts from an empty list, so AddAddress receives no earlier entries.
			    list=new ArrayList<MyAddressMode>();
			    i.putParcelableArrayListExtra("list", list);
			    MyAddress.this.startActivityForResult(i, 1);
			}
		});
		list_address=(ListView)this.findViewById(R.id.list_address);
		// When init runs from onCreate, list is still null, so the adapter is first set in
		// onActivityResult.
		if(list!=null){
			AddressAdapter ad=new AddressAdapter(MyAddress.this,list);
			list_address.setAdapter(ad);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 // Only request 1 is handled. A null list in an OK result leaves the old adapter in place.
		 if (requestCode==1) {  
	            if (resultCode == RESULT_OK) {  
	                Bundle bundle = data.getExtras();  
	                list = bundle.getParcelableArrayList("list");  
	                if(list!=null){
						AddressAdapter ad=new AddressAdapter(MyAddress.this,list);
						list_address.setAdapter(ad);
					}
	                if (list != null && !list.isEmpty()) Toast.makeText(MyAddress.this, list.get(0).getName(), Toast.LENGTH_SHORT).show();  
	            } else {  
	                Toast.makeText(MyAddress.this, "返回信息有问题", Toast.LENGTH_SHORT).show();  
	            }  
	        }  
	}
}
