/*
 * Presents the media table as one list group, filtered by a media URN. The constructor may install
 * a URN-based override selector set and a mediatype selector on the media table, and it moves the
 * table's where-in ids into this object. cleanup puts those ids back and removes the override.
 */
package com.norbera.common.DataSources;

import android.content.Context;

import com.norbera.common.ApplicationData;
import com.norbera.common.Data.MediaData;
import com.norbera.common.EPUtility;
import com.norbera.common.MediaTable;
import com.norbera.common.SelectorSet;

import java.util.ArrayList;

public class MediaDataSource extends EPDataSource {
    private static final String TAG = "MediaDataSource";
    private MediaTable mMediaTable;

    private ArrayList<String> whereInList = new ArrayList<>();
    private boolean bUseWhereInList = false;
    private ArrayList<String> typeList = new ArrayList<>();
    private boolean bUseSelectorSet = false;
    private SelectorSet[] overrideSelectorSet = new SelectorSet[1];

    public MediaDataSource(Context context, String urn) {
        mMediaTable = (MediaTable)ApplicationData.GetTable(context, "media");
        mUrn = urn;
        // A URN that parses as a media filter switches to a selector set built from the URN over
        // the table's filterable fields. The table's where-in ids are saved here and then cleared
        // on the table.
        if (mUrn != null && !mUrn.equals("")) {
            if (EPUtility.ParseURN(mUrn, "media", "filter", typeList)) {
                setUseSelectorSet(true);
                overrideSelectorSet[0] = new SelectorSet();
                overrideSelectorSet[0].initWithURN(mUrn, mMediaTable.FilterableFieldList());
                mMediaTable.SetOverrideSelectorSet(overrideSelectorSet);
                mMediaTable.GetWhereIn(whereInList);
                mMediaTable.ClearWhereIn();
            }
        }

        if (mUrn != null && !urn.equals("") && EPUtility.ParseURN(mUrn, "media", "type", typeList)) {
            // Types taken from the URN
            processTypeSelector();
        } else {
            // Default media types
            typeList.add("xpub");
            typeList.add("pdf");
            typeList.add("int/html");
            typeList.add("youtube");
            typeList.add("ad");
            typeList.add("message");
            typeList.add("html");
            typeList.add("ext/html");
            processTypeSelector();
        }
    }

    /**
     * Joins the types with semicolons into one mediatype selector, so pdf and youtube give
     * "pdf;youtube". An empty type list adds no selector.
     */
    private void processTypeSelector() {
        String media_sel = "";
        for (int idx = 0; idx < typeList.size(); idx++) {
            if (idx != 0)
                media_sel += ";";
            media_sel += typeList.get(idx);
        }
        if (media_sel.length() > 0)
            mMediaTable.AddSelector("mediatype", media_sel);
    }

    @Override
    public String getTableName(int groupPosition, int childposition) {
        return "media";
    }

    @Override
    public int getGroupCount() {
        // There is always one group, and the other methods ignore the group index.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mMediaTable.GetMediaListCount();
    }

    @Override
    public MediaData getTableData(int groupPosition, int childPosition) {
        MediaData data = new MediaData();
        mMediaTable.GetTableData(getId(groupPosition, childPosition), data);
        return data;
    }

    public boolean useSelectorSet() { return bUseSelectorSet; }

    public void setUseSelectorSet(boolean val) {
        bUseSelectorSet = val;
    }

    public ArrayList<String> getWhereInList() {
        return whereInList;
    }

    public void clearWhereInList() { whereInList.clear(); }

    public void setUseWhereInList(boolean val) {
        bUseWhereInList = val;
    }

    public boolean useWhereInList() { return bUseWhereInList; }

    @Override
    public String getId(int group, int child) {
        // The group is ignored, and the child index is looked up in the media table's current
        // list.
        return mMediaTable.GetMediaListItem(child);
    }

    public void cleanup() {
        // This runs only when the constructor installed the URN selector set; otherwise the table
        // is left as it is.
        if (bUseSelectorSet) {
            mMediaTable.SetWhereIn(whereInList);
            mMediaTable.ClearOverrideSelectorSet();
        }
    }
}
