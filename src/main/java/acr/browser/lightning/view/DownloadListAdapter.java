/*
 * Expandable list adapter over group titles, with a map from each title to that group's list of
 * DownloadItem. Group headers show the title and child count, and child rows show "id. name".
 * addDownload skips any URL already present in any group, ignoring case. It looks up the link's
 * type by file extension and appends the item to one of five groups chosen by fixed index, then
 * refreshes the list.
 */
package acr.browser.lightning.view;

import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.Utils.UrlUtils;
import com.galsaza.downloadspeedbooster.filetypes.TaskDatabaseHelper;
import acr.browser.lightning.database.DownloadItem;
import acr.browser.lightning.preference.PreferenceStore;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadListAdapter extends BaseExpandableListAdapter {

    @SuppressWarnings("unused")
	private static final String TAG = DownloadListAdapter.class.getSimpleName();
    private Context context;
    /**
     * Group titles in display order; addDownload expects indices 0 to 4 to exist, in the order
     * video, compressed, document, audio, program.
     */
    private List groups;
    /**
     * Title to List of DownloadItem; a title with no entry is treated as an empty group.
     */
    private HashMap children; 
    private TaskDatabaseHelper database;
    private PreferenceStore settings;

    public DownloadListAdapter(Context context, List groups, HashMap children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
        database = new TaskDatabaseHelper(context);
        settings = PreferenceStore.getInstance(context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // A group with no map entry returns null rather than throwing.
        return children.get(groups.get(groupPosition)) == null ? null 
                : ((List)children.get(groups.get(groupPosition))).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {

        // Casts each child to DownloadItem; the layout is inflated only when there is no recycled
        // view to reuse.
        DownloadItem download = (DownloadItem) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_download, null);
        }

        TextView id = (TextView) convertView.findViewById(R.id.id_download_list);
        TextView name = (TextView) convertView.findViewById(R.id.name_download_list);

        // Gives, for example, "3. " before the name; ids are the 1-based positions set by
        // addDownload.
        id.setText(download.getId() + ". ");
        name.setText(download.getName());

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 for a group with no map entry, which matches getChild returning null.
        return children.get(groups.get(groupPosition)) == null ? 0 
            : ((List)children.get(groups.get(groupPosition))).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {

        String headerTitle = (String) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_download_group, null);
        }

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        // A group holding three items shows as "Title   (3)"; a group with no entry shows only the
        // title.
        lblListHeader.setText(headerTitle + (children.get(headerTitle)==null ? ""
                : "   (" + ((List)children.get(headerTitle)).size() + ")"));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * A null url is ignored. A URL that matches any existing item's URL, ignoring case, is not
     * added again.
     */
    public void addDownload(String url) {
    	if (url == null) return;
        boolean exist=false;
	    for (int i=0;i<groups.size();i++){
	    if (children.get(groups.get(i))!=null){
	    	for (int j=0;j<((List)children.get(groups.get(i))).size();j++){
	    		if (((DownloadItem)((List)children.get(groups.get(i))).get(j)).getUrl()
	    				.equalsIgnoreCase(url)){
	    			exist=true;
	    			break;
	    		}
	    	}
	    }
	    	// Stops the outer loop too once a match is found in any group.
	    	if(exist){
	    		break;
	    	}
	    }
	   if(!exist){ 	
        DownloadItem download = new DownloadItem();
        // The stored file name is the encoded URL, while the display name is the raw URL.
        String downloadFileName = UrlUtils.encodeUrl(url);
        download.setUrl(url);
        download.setDescription("");
        download.setFileName(downloadFileName);
        download.setName(url);
        if (database == null)
            database = new TaskDatabaseHelper(context);
        // The type is looked up by the link's extension without its dot.
        String type = database.getTypeName(UrlUtils.getFileExtension(url).substring(1));
        List<DownloadItem> temp = new ArrayList<DownloadItem>();
        // A type matching none of the five names adds nothing and does not refresh.
        if (type.equals("video")) {
            if (children.get(groups.get(0)) != null) {
                temp =(List<DownloadItem>)children.get(groups.get(0));
                // The new id is the current size plus one, so a group with 2 items gives id 3. A
                // group with no entry starts at id 1 with the fresh temp list.
                download.setId(((List)children.get(groups.get(0))).size() + 1);
            }
            else download.setId(1);
            temp.add(download);
            // The put is needed when temp is a new list; for an existing list it stores the same
            // object again.
            this.children.put(groups.get(0), temp);
            
            // With the booster enabled, an activity is started with the ADD_URL action and a "url"
            // extra; otherwise only a toast is shown.
            if (settings.isDownloadBoosterEnabled()){
            	Intent i = new Intent("com.galsaza.downloadspeedbooster.ADD_URL");
            	i.putExtra("url", download.getUrl());
            	context.startActivity(i);
            }
            else 
            	Toast.makeText(context, "Detected video "+download.getUrl(), 
            			Toast.LENGTH_LONG).show();
            // Tells the list to rebuild its rows so the new child and the updated header count
            // appear.
            notifyDataSetChanged();
        } else if (type.equals("compressed")) {
            // Same pattern as the video branch, using group 1; the branches below use groups 2, 3
            // and 4.
            if (children.get(groups.get(1)) != null) {
                temp = (List<DownloadItem>)children.get(groups.get(1));
                download.setId(((List)children.get(groups.get(1))).size() + 1);
            }
            else download.setId(1);
            temp.add(download);
            this.children.put(groups.get(1), temp);
            notifyDataSetChanged();
        } else if (type.equals("document")) {
            if (children.get(groups.get(2)) != null) {
                temp = (List<DownloadItem>)children.get(groups.get(2));
                download.setId(((List)children.get(groups.get(2))).size() + 1);
            }
            else download.setId(1);
            temp.add(download);
            this.children.put(groups.get(2), temp);
            notifyDataSetChanged();
        } else if (type.equals("audio")) {
            if (children.get(groups.get(3)) != null) {
                temp = (List<DownloadItem>)children.get(groups.get(3));
                download.setId(((List)children.get(groups.get(3))).size() + 1);
            }
            else download.setId(1);
            temp.add(download);
            this.children.put(groups.get(3), temp);
            notifyDataSetChanged();
        } else if (type.equals("program")) {
            if (children.get(groups.get(4)) != null) {
                temp = (List<DownloadItem>)children.get(groups.get(4));
                download.setId(((List)children.get(groups.get(4))).size() + 1);
            }
            else download.setId(1);
            temp.add(download);
            this.children.put(groups.get(4), temp);
            notifyDataSetChanged();
        }
	    }
    }
}
