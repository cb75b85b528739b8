/*
 * Binds a list of TaskSnapshot download rows to list item views and turns user actions on those
 * rows into commands for DownloadService. getView picks colors, buttons, text and long-click
 * handlers from each item's status string, then attaches click listeners that call back into this
 * adapter's pause, continue, resume, restart, open and select methods. Each of the four download
 * commands sends an ACTION_DOWNLOAD intent to the service and an ACTION_UPDATE broadcast; resume
 * sends them only when a stored task is found. Selection flags live on the items themselves, and
 * every select call notifies the listener, which setListener must supply first.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galsaza.downloadspeedbooster.Activities.DownloadManagerApplication;
import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.Services.DownloadService;
import com.galsaza.downloadspeedbooster.Utils.StorageUtils;
import com.galsaza.downloadspeedbooster.Utils.UrlUtils;
import com.galsaza.downloadspeedbooster.Widgets.ProgressViewBackground;
import com.galsaza.downloadspeedbooster.filedialog.AppSettings;
import com.galsaza.downloadspeedbooster.filedialog.FileActions;
import com.galsaza.downloadspeedbooster.filetypes.TaskDatabaseHelper;
import com.galsaza.downloadspeedbooster.model.TaskRecord;
import com.galsaza.downloadspeedbooster.model.TaskSnapshot;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class DownloadListAdapter extends BaseAdapter {
	
	/**
	 * Also read by the listener classes in this package for their log lines.
	 */
	String logTag = DownloadListAdapter.class.getSimpleName();
	/**
	 * Used for inflation, resources, dialogs and starting the service; other classes here cast it
	 * to Activity.
	 */
	Context context;
	/**
	 * Raw list of TaskSnapshot items, handed as the same object to PauseClickListener and
	 * ContinueClickListener, which index it by position.
	 */
	List items;
	/**
	 * Taken from the application object, so it stays null when the application is not a
	 * DownloadManagerApplication; getView, resumeDownload and PauseClickListener all dereference
	 * it.
	 */
	TaskDatabaseHelper downloadManager;
	/**
	 * Set only by showDeleteDialog; stays null until that dialog has been shown once.
	 */
	CheckBox deleteCheckBox;
	private LayoutInflater inflater = null;
	/**
	 * Null until setListener is called; every selection method calls it unconditionally.
	 */
	DownloadListListener listener;
	
	public DownloadListAdapter(Context c, List items) {
		this.context = c;
		this.items = items;
		this.inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (this.context.getApplicationContext() instanceof DownloadManagerApplication) {
			downloadManager = ((DownloadManagerApplication) this.context.getApplicationContext()).getDownloadManager();
		}
	}	
	
	@SuppressWarnings("unchecked")
	public void removeItem(TaskSnapshot item){		
		// Removal goes by equals on the item; when no element matches, the list is unchanged but
		// the view is still refreshed.
		items.remove(item);
		notifyDataSetChanged();
	}
	
	/**
	 * Matches the name against fileName and the folder against path; only the first match is
	 * renamed.
	 */
	public void updateItem(String path, String fileName, String newName){		
		for(int x=0;x<items.size();x++){
			if(((TaskSnapshot)items.get(x)).getName().equals(fileName) &&
					((TaskSnapshot)items.get(x)).getFolder().equals(path)){
				TaskSnapshot newItem = (TaskSnapshot)items.get(x);
				newItem.setName(newName);
				// The same object is written back at the same index, so positions held by row
				// listeners stay valid.
				items.set(x, newItem);
				break;
			}
		}
		// Refreshes even when no item matched.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an item's id changes when an earlier item is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A view is inflated and its children cached in a ViewHolder only once; recycled views get
		// the holder back from their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.m_item_download, parent, false);
			holder = new ViewHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.item_download_title);
			holder.percent = (TextView) convertView.findViewById(R.id.item_download_percent);
			holder.speed = (TextView) convertView.findViewById(R.id.item_download_speed);
			holder.time = (TextView) convertView.findViewById(R.id.item_download_time);
			holder.pauseButton = (Button) convertView.findViewById(R.id.item_download_pause);
			holder.continueButton = (Button) convertView.findViewById(R.id.item_download_continue);
			holder.progress = (ProgressViewBackground) convertView.findViewById(R.id.item_download_progress);
			holder.image = (ImageView) convertView.findViewById(R.id.item_download_image);
			holder.statusLayout = (LinearLayout) convertView.findViewById(R.id.ll_download_status);
			holder.pendingText = (TextView) convertView.findViewById(R.id.tv_pending);
			holder.controlLayout = (RelativeLayout) convertView.findViewById(R.id.item_download_control_third);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			
		}

		// Reset to the normal status row first, because a recycled view may still show the pending
		// label from an earlier "doing" row.
		holder.statusLayout.setVisibility(View.VISIBLE);
		holder.pendingText.setVisibility(View.GONE);
		
		holder.title.setText(((TaskSnapshot)items.get(position)).getName());
		holder.title.setTextColor(Color.BLACK);
		// This status string picks one of five branches below: "done", "erorr", "doing",
		// "pausing", or any other value.
		String cookie = ((TaskSnapshot)items.get(position)).getStatus();
		// getTime holds either ready text or a dash-separated date; only the date form is made
		// relative.
		if(!((TaskSnapshot)items.get(position)).getTime().contains("-")){
			holder.time.setText(((TaskSnapshot)items.get(position)).getTime());
		}else{
			holder.time.setText(formatRelativeDate(((TaskSnapshot)items.get(position)).getTime()));
		}
		// getSpeed holds either a raw byte count, formatted as a speed, or text containing "s"
		// shown as is; any other non-numeric value throws NumberFormatException.
		if(!((TaskSnapshot)items.get(position)).getSpeed().contains("s")){
			long speed = Long.parseLong(((TaskSnapshot)items.get(position)).getSpeed());
			holder.speed.setText(StorageUtils.formatSpeed(speed));
		}else{
			holder.speed.setText(((TaskSnapshot)items.get(position)).getSpeed());
		}
		// Finished rows show the formatted size, a full bar in the done color, the elapsed
		// duration in place of the speed, and neither the pause nor the continue button.
		if(cookie.equals("done")){
			holder.percent.setText(((TaskSnapshot)items.get(position)).getReferer());
			holder.percent.setText(StorageUtils.formatSize(((TaskSnapshot)items.get(position)).getSize()));
			// For finished items getTotalTime holds elapsed milliseconds, divided by 1000 before
			// formatting, e.g. "90000" gives 90.
			holder.progress.setProgressColorAndPercent(context.getResources().getColor(R.color.color_item_done), 100);
			if(((TaskSnapshot)items.get(position)).getTotalTime()!=null){
				holder.speed.setText(StorageUtils.formatDuration(Long.parseLong(((TaskSnapshot)items.get(position)).getTotalTime())/1000));
			}			
			holder.pauseButton.setVisibility(View.GONE);
			holder.continueButton.setVisibility(View.GONE);
			holder.progress.setOnLongClickListener(new ItemLongClickListener(this, ((TaskSnapshot)items.get(position))));
			holder.progress.setProgressColorAndPercent(context.getResources().getColor(R.color.color_item_done), 100);
		}else if(cookie.equals("erorr")){
			holder.percent.setText(StorageUtils.formatSize(((TaskSnapshot)items.get(position)).getSize()));
			holder.progress.setProgressColorAndPercent(context.getResources().getColor(R.color.color_item_error), 100);
			if(((TaskSnapshot)items.get(position)).getTotalTime()!=null){
				holder.speed.setText(StorageUtils.formatDuration(Long.parseLong(((TaskSnapshot)items.get(position)).getTotalTime())/1000));
			}			
			holder.pauseButton.setVisibility(View.GONE);
			holder.continueButton.setVisibility(View.GONE);
			holder.progress.setOnLongClickListener(new ErrorItemLongClickListener(this, ((TaskSnapshot)items.get(position)),position));
		}else if(cookie.equals("doing")){
			// The text joins the percent, "% of " and the size formatted by StorageUtils.
			holder.percent.setText(((TaskSnapshot)items.get(position)).getPercent()+"% of "+StorageUtils.formatSize(((TaskSnapshot)items.get(position)).getSize()));
			// getPercent runs from 0 to 100, so 45 gives a fill of 0.45.
			holder.progress.setProgressColorAndPercent(context.getResources().getColor(R.color.color_item_downloading), ((TaskSnapshot)items.get(position)).getPercent()/100f);
			holder.pauseButton.setVisibility(View.VISIBLE);
			holder.continueButton.setVisibility(View.GONE);
			
			// Nothing received yet: show the pending label instead of the status row
			if(((TaskSnapshot)items.get(position)).getPercent()==0 &&
					holder.speed.getText().charAt(0)=='0'){
				holder.statusLayout.setVisibility(View.GONE);
				holder.pendingText.setVisibility(View.VISIBLE);
			}else{
				holder.statusLayout.setVisibility(View.VISIBLE);
				holder.pendingText.setVisibility(View.GONE);
			}
			
			holder.progress.setOnLongClickListener(new ProgressItemLongClickListener(this, ((TaskSnapshot)items.get(position))));
		}else if(cookie.equals("pausing")){
			holder.percent.setText(((TaskSnapshot)items.get(position)).getPercent()+"% of "+StorageUtils.formatSize(((TaskSnapshot)items.get(position)).getSize()));
			holder.progress.setProgressColorAndPercent(context.getResources().getColor(R.color.color_item_downloading), ((TaskSnapshot)items.get(position)).getPercent()/100f);
			holder.pauseButton.setVisibility(View.GONE);
			holder.continueButton.setVisibility(View.VISIBLE);
			holder.progress.setOnLongClickListener(new ItemLongClickListener2(this, ((TaskSnapshot)items.get(position))));
		} else {
			// Any other status gets a full bar in the progress-error color and the same long-click
			// handler as "erorr" rows.
			holder.pauseButton.setVisibility(View.GONE);
			holder.continueButton.setVisibility(View.GONE);
			holder.progress.setProgressColorAndPercent(context.getResources().getColor(R.color.color_progress_error), 100);
			holder.progress.setOnLongClickListener(new ErrorItemLongClickListener(this, ((TaskSnapshot)items.get(position)),position));
		}
		
		// Listeners are rebuilt on every bind because views are recycled; pause and continue get
		// the position and the shared list, while the row click gets the item itself.
		holder.pauseButton.setOnClickListener(new PauseClickListener(this, position, items));
		holder.continueButton.setOnClickListener(new ContinueClickListener(this, position, items));
		holder.progress.setOnClickListener(new DownloadItemClickListener(this, position, ((TaskSnapshot)items.get(position))));
		
		// The first character of the extension returned by UrlUtils is dropped before the database
		// maps it to a category name.
		String extension1 = UrlUtils.getFileExtension(((TaskSnapshot)items.get(position)).getName()).substring(1);
		String category1 = downloadManager.getTypeName(extension1);
		
		// Selected rows show the check icon whatever their category; the rest pick an icon by
		// category, falling back to the unknown icon.
		if(((TaskSnapshot)items.get(position)).isSelected()){
			holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check));
		}else{
			if(category1.equals("document")){
				holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_document_grey));
			}else if(category1.equals("video")){
				holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_video_grey));
			}else if(category1.equals("audio")){
				holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_music_grey));
			}else if(category1.equals("photo")){
				holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_photo_grey));
			}else if(category1.equals("program")){
				holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_software_grey));
			}else if(category1.equals("compressed")){
				holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_compressed_grey));
			}else{
				holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_unknown_grey));			
			}
		}
		
		
		holder.image.setOnClickListener(new ItemRowClickListener(this, ((TaskSnapshot)items.get(position))));		
		return convertView;
	}
	
	/**
	 * Valid only after showDeleteDialog has created the checkbox.
	 */
	final boolean isDeleteChecked(){
		return deleteCheckBox.isChecked();
	}
	
	/**
	 * Builds a new FileActions with the adapter's context on each call and lets it show the item's
	 * properties.
	 */
	final void showProperties(TaskSnapshot item)
	{		
		FileActions fileActions=new FileActions(context);
		fileActions.showFileProperty(item);
	}
	
	/**
	 * Parses the year, month and day from a "year-month-day ..." string and compares them with
	 * today, returning a localized relative phrase; for example, a stored year one below the
	 * current year gives the last-year string, and a stored month three below the current month in
	 * the same year gives 3 followed by the month string.
	 */
	public String formatRelativeDate(String sDate) {
		String temp = sDate;
		try {
 
			Calendar c = Calendar.getInstance();
			int year2 = c.get(Calendar.YEAR);
			int month2 = c.get(Calendar.MONTH);
			// Calendar.MONTH counts from zero, so one is added before comparing with the parsed
			// month.
			month2 = month2+1;
			int day2 = c.get(Calendar.DAY_OF_MONTH);
			
			String [] array = sDate.split("-");
			int year = Integer.parseInt(array[0]);
			int month = Integer.parseInt(array[1]);
			// The day comes from the third dash field up to its first space, so any trailing time
			// part is ignored.
			array = array[2].split(" ");
			int day = Integer.parseInt(array[0]);
			
			// Only the first differing unit counts: a later current year decides before months are
			// compared, and a later current month before days.
			if (year2 > year){
				if(year2-year==1){
					temp=context.getResources().getString(R.string.last_year);
				}else{
					temp=year2-year+" "+context.getResources().getString(R.string.year);
				}				
			}else if(month2 > month){
				if(month2-month==1){
					temp=context.getResources().getString(R.string.last_month);					
				}else{
					temp=month2-month+" "+context.getResources().getString(R.string.month);
				}				
			}else{
				if(day2 > day){
					if(day2-day==1){
						temp=context.getResources().getString(R.string.yesterday);
					}else{
						temp=day2-day+" "+context.getResources().getString(R.string.date);
					}
				}else if(day2 >= day){
					temp=context.getResources().getString(R.string.date_today);
				}
			}
		} catch (Exception e) {
			// Any parse failure, such as too few fields, is printed and the original string is
			// returned.
			e.printStackTrace();
		}
		return temp;		
	}	
	
	/**
	 * Opens a downloaded file through an app chooser when some activity handles its MIME type,
	 * otherwise shows a no-app dialog; when the file is missing, it offers a restart through
	 * ConfirmActionCallback.
	 */
	final void openFile(TaskSnapshot entry) {
		PackageManager manager = context.getPackageManager();
		Intent openFile = new Intent(Intent.ACTION_VIEW);
		AppSettings appSettings = new AppSettings(context);

		// The path is the folder, a slash and the name, the same pair used elsewhere to find a
		// task.
		File file = new File(entry.getFolder() + "/" + entry.getName());
		if (file.exists()) {
			String extension = UrlUtils.getFileExtension(file.getName()).substring(1);
			// MimeTypeMap returns null for an extension it does not know; the intent is still
			// built and queried with that type.
			String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
			openFile.setDataAndType(Uri.fromFile(file), mime);
			List list = manager.queryIntentActivities(openFile, 0);
			// The chooser is started only when at least one activity matches; an empty result
			// shows the no-app dialog instead.
			if (list.size() > 0) {
				Log.d(logTag, "some apps can handle this file");
				context.startActivity(Intent.createChooser(openFile, context.getResources().getString(
						R.string.alert_title_choice)));
			} else {
				Log.d(logTag, "no app can handle this file");
				new MaterialDialog.Builder(context)
						.title(R.string.alert_title_no_app)
						.content(R.string.alert_content_choice)
						.contentColorRes(R.color.color_dialog_text_content)
						.positiveText(R.string.alert_btn_close).show();
			}
		} else {
			Log.d(logTag, "missing files");
			new MaterialDialog.Builder(context)
					.title(R.string.alert_title_missing_file)
					.content(R.string.alert_content_missing_file)
					.contentColorRes(R.color.color_dialog_text_content)
					.negativeText(R.string.alert_btn_close)
					.positiveText(R.string.menu_bottom_restart)
					.callback(new ConfirmActionCallback(this, appSettings, entry))
					.show();
		}
	}
	
	// Starts the download service unless it is already running
	private void ensureServiceRunning(){
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean chk = true;
        // All running services are scanned; a class name equal to DownloadService's, ignoring
        // case, marks the service as already running.
        for(ActivityManager.RunningServiceInfo s:manager.getRunningServices(Integer.MAX_VALUE)){
            if(DownloadService.class.getName().equalsIgnoreCase(s.service.getClassName())){
                chk = false;
            }
        }
        if(chk){
            Intent downloadIntent = new Intent(context, DownloadService.class);
    		downloadIntent.setAction("com.galsaza.downloadspeedbooster.ACTION_DOWNLOAD");
    		// The start intent carries type 2 and no URL, path or name.
    		downloadIntent.putExtra("type", 2);
    		context.startService(downloadIntent);
        }
	}
	
	/**
	 * Looks up the stored task by the item's name and folder, deletes it by index, then sends the
	 * same type 6 start intent as restartDownload and a type 19 update broadcast; when no stored
	 * task matches, nothing is sent.
	 */
	final void resumeDownload(TaskSnapshot entry) {
		ensureServiceRunning();
		
		long totalSize = entry.getSize();
		int divisible = entry.getDivisible();
		int numberThread = entry.getThreadCount();
		TaskRecord dl = downloadManager.getTaskByNameAndPath(
				entry.getName(), entry.getFolder());
		if(dl!=null){
			// The stored record is deleted before the new start intent is sent.
			downloadManager.deleteTask(dl.getIndex());
			Intent downloadIntent = new Intent(context, DownloadService.class);
			downloadIntent.setAction("com.galsaza.downloadspeedbooster.ACTION_DOWNLOAD");
			downloadIntent.putExtra("type", 6);
			downloadIntent.putExtra("url", entry.getUrl());
			downloadIntent.putExtra("path", entry.getFolder());
			downloadIntent.putExtra("name", entry.getName());
			downloadIntent.putExtra("pausing", "NO");
			// The flag, size and thread count are sent as strings.
			downloadIntent.putExtra("devisible", String.valueOf(divisible));
			downloadIntent.putExtra("total_size", String.valueOf(totalSize));
			downloadIntent.putExtra("number_thread",
					String.valueOf(numberThread));
			context.startService(downloadIntent);
			Intent in = new Intent(
					"com.galsaza.downloadspeedbooster.ACTION_UPDATE");
			in.putExtra("type", 19);
			in.putExtra("url", entry.getUrl());
			in.putExtra("name", entry.getName());
			in.putExtra("path", entry.getFolder());
			context.sendBroadcast(in);		
		}
	}
	
	public final void restartDownload(TaskSnapshot entry) {
		// Unlike resumeDownload, this does no database lookup or delete, so the intent and
		// broadcast are always sent.
		ensureServiceRunning();
		
		long totalSize = entry.getSize();
		int divisible = entry.getDivisible();
		int numberThread = entry.getThreadCount();
		Intent downloadIntent = new Intent(context, DownloadService.class);
		downloadIntent.setAction("com.galsaza.downloadspeedbooster.ACTION_DOWNLOAD");
		downloadIntent.putExtra("type", 6);
		downloadIntent.putExtra("url", entry.getUrl());
		downloadIntent.putExtra("path", entry.getFolder());
		downloadIntent.putExtra("name", entry.getName());
		// "pausing" is sent as the string NO; these extra keys, including the spelling
		// "devisible", are the names the intent carries to the service.
		downloadIntent.putExtra("pausing", "NO");
		downloadIntent.putExtra("devisible", String.valueOf(divisible));
		downloadIntent.putExtra("total_size", String.valueOf(totalSize));
		downloadIntent.putExtra("number_thread", String.valueOf(numberThread));
		context.startService(downloadIntent);
		Intent in = new Intent("com.galsaza.downloadspeedbooster.ACTION_UPDATE");
		in.putExtra("type", 19);
		in.putExtra("url", entry.getUrl());
		in.putExtra("name", entry.getName());
		in.putExtra("path", entry.getFolder());
		context.sendBroadcast(in);		
	}
	
	/**
	 * Sends type 5 to the service and a type 14 update broadcast, carrying only URL, path and
	 * name, without the size and thread fields that restart sends.
	 */
	final void continueDownload(TaskSnapshot entry) {
		ensureServiceRunning();
		
		Intent downloadIntent = new Intent(context, DownloadService.class);
		downloadIntent.setAction("com.galsaza.downloadspeedbooster.ACTION_DOWNLOAD");
		downloadIntent.putExtra("type", 5);
		downloadIntent.putExtra("url", entry.getUrl());
		downloadIntent.putExtra("path", entry.getFolder());
		downloadIntent.putExtra("name", entry.getName());
		context.startService(downloadIntent);
		
		Intent in = new Intent("com.galsaza.downloadspeedbooster.ACTION_UPDATE");
		in.putExtra("type", 14);
		in.putExtra("url", entry.getUrl());
		in.putExtra("name", entry.getName());
		in.putExtra("path", entry.getFolder());
		context.sendBroadcast(in);
	}
	
	/**
	 * Unlike the other commands, this does not make sure the service is running first; it sends
	 * type 3 and then broadcasts type 13.
	 */
	final void pauseDownload(TaskSnapshot entry){
		Intent downloadIntent = new Intent(context, DownloadService.class);
		downloadIntent.setAction("com.galsaza.downloadspeedbooster.ACTION_DOWNLOAD");
		downloadIntent.putExtra("type", 3);
		downloadIntent.putExtra("url", entry.getUrl());
		downloadIntent.putExtra("path", entry.getFolder());
		downloadIntent.putExtra("name", entry.getName());
		context.startService(downloadIntent);
		
		// The update broadcast carries only an action string and no component, so any receiver
		// registered for that action gets it.
		Intent in = new Intent("com.galsaza.downloadspeedbooster.ACTION_UPDATE");
		in.putExtra("type", 13);
		in.putExtra("url", entry.getUrl());
		in.putExtra("name", entry.getName());
		in.putExtra("path", entry.getFolder());
		context.sendBroadcast(in);
	}
	
	/**
	 * Marks the first item whose name, folder and URL all equal the entry's, then notifies the
	 * listener and refreshes; when none matches, neither happens.
	 */
	final void selectItem(TaskSnapshot entry){
		Log.d(logTag, entry.toString());
		for(int x=0;x<items.size();x++){
			if(((TaskSnapshot)items.get(x)).getName().equals(entry.getName()) &&
					((TaskSnapshot)items.get(x)).getFolder().equals(entry.getFolder()) &&
					((TaskSnapshot)items.get(x)).getUrl().equals(entry.getUrl()) ){
				((TaskSnapshot)items.get(x)).setSelected(true);
				// The listener must already be set through setListener, or this call throws
				// NullPointerException.
				listener.onSelectionChanged();
				notifyDataSetChanged();
				return;
			}
		}
	}
	
	/**
	 * The listener is notified and the view refreshed once after the loop, even when the list is
	 * empty.
	 */
	public void selectAll(){
		for(int x=0;x<items.size();x++){
			((TaskSnapshot)items.get(x)).setSelected(true);
		}
		listener.onSelectionChanged();
		notifyDataSetChanged();
	}
	
	/**
	 * Mirrors selectAll, clearing every flag before a single notify and refresh.
	 */
	public void deselectAll(){
		for(int x=0;x<items.size();x++){
			((TaskSnapshot)items.get(x)).setSelected(false);
		}
		listener.onSelectionChanged();
		notifyDataSetChanged();
	}
	
	public void showDeleteDialog(){
		final MaterialDialog dialog = new MaterialDialog.Builder(context).customView(R.layout.m_dialog_delete, true).title(R.string.dialog_title_confirm).positiveText(R.string.alert_btn_delete).negativeText(R.string.alert_btn_no).callback(new DeleteSelectedDialogCallback(this)).show();
		// The checkbox is found in the dialog's custom view only after show() and kept so
		// isDeleteChecked can read it later.
		deleteCheckBox = (CheckBox) dialog.getCustomView().findViewById(R.id.dialog_delete_cb_delete);
		deleteCheckBox.setOnClickListener(new FragmentCheckBoxClickListener(this));
	}
	
	public void setListener(DownloadListListener listener){
		this.listener = listener;
	}
	
	
}
