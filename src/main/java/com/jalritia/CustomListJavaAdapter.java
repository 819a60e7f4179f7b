/*
 * Lists the permissions one package requests, showing each permission's label in upper case, or
 * its raw name when the device cannot resolve it. Tapping a resolved row opens the system
 * app-details settings for the package held in packageName, which every row shares.
 */
package com.jalritia;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomListJavaAdapter extends BaseAdapter {

	/**
	 * Can be null when the package requests no permissions.
	 */
	private String[] permissionList;
	private static LayoutInflater inflater = null;
	Context context;
	PackageManager pm = null;
	String packageName = null;
	MainActivity mainActivity;
	public CustomListJavaAdapter(MainActivity mainActivity,
			String[] permissionList, String packageName) {
		this.permissionList = permissionList;
		this.context = mainActivity;
		this.mainActivity=mainActivity;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pm = context.getPackageManager();
		this.packageName = packageName;
	}

	@Override
	public int getCount() {
		// A null array gives zero rows.
		return (null!=permissionList && permissionList.length >=0) ? permissionList.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {

		public TextView desc;
		public LinearLayout layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = inflater.inflate(R.layout.permissionslist, null);
		ViewHolder holder = new ViewHolder();
		holder.desc = rowView.findViewById(R.id.textView2);
		holder.layout = rowView.findViewById(R.id.linearLay1);
		holder.desc.setTypeface(null, Typeface.BOLD);
		
		if(null != permissionList && permissionList.length>=0){
			try {
				// getPermissionInfo throws for a permission not defined on this device. The catch
				// then shows the raw string, such as "com.example.CUSTOM", and attaches no click
				// listener.
				PermissionInfo pinfo = pm.getPermissionInfo(permissionList[position], PackageManager.GET_META_DATA);
				holder.desc.setText(pinfo.loadLabel(pm).toString().toUpperCase());
				holder.layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						System.out.println("Layout clicked----");
						Intent i = new Intent();
						i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						i.addCategory(Intent.CATEGORY_DEFAULT);
						i.setData(Uri.parse("package:" + packageName));
						// NEW_TASK lets the settings screen start from this context. NO_HISTORY
						// and EXCLUDE_FROM_RECENTS keep it out of the back stack and the
						// recent-apps list once the user leaves it.
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						 
						i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						context.startActivity(i);
					}
				});
			} catch (Exception e) {
				// unknown permission: show its raw name
				holder.desc.setText(permissionList[position]);
			}
		}else{
			holder.desc.setText("No Specific permissions required for this app");
		}
		return rowView;
	}

}
