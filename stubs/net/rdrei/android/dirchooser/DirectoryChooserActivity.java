// Stand-in for the directory-chooser library: lists the folders under the current one; a tap
// enters a folder, ".." goes up, and the button returns the current folder as "selected_dir" with
// result code 1.
package net.rdrei.android.dirchooser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class DirectoryChooserActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    File current = Environment.getExternalStorageDirectory();
    final ArrayList<String> names = new ArrayList<String>();
    ArrayAdapter<String> adapter;
    Button select;

    /**
     * Builds only a select button and a folder list. The library's chooser also offers a button to
     * create a new folder and reads its starting folder from the launching intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        select = new Button(this);
        select.setOnClickListener(this);
        root.addView(select);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        root.addView(list);
        setContentView(root);
        show(current);
    }

    void show(File dir) {
        current = dir;
        setTitle(dir.getPath());
        select.setText("Select " + dir.getName());
        names.clear();
        File[] children = dir.listFiles();
        if (children != null)
            for (File child : children) if (child.isDirectory()) names.add(child.getName());
        Collections.sort(names);
        if (dir.getParentFile() != null) names.add(0, "..");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = names.get(position);
        show(name.equals("..") ? current.getParentFile() : new File(current, name));
    }

    @Override
    public void onClick(View v) {
        setResult(1, new Intent().putExtra("selected_dir", current.getAbsolutePath()));
        finish();
    }
}
