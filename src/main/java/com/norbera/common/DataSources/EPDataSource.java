package com.norbera.common.DataSources;

import com.norbera.common.Data.TableData;

/**
 * Base for list data sources addressed by a group position and a child position within that group.
 * mUrn starts empty and stays empty unless a subclass sets it.
 */
public abstract class EPDataSource {
    protected String mUrn = "";

    public String getUrn() {
        return mUrn;
    }

    /**
     * Returns the table name from the data-source item selected by groupPosition and childPosition
     * @param groupPosition group item index
     * @param childPosition child item index
     * @return the table name for this entry
     */
    abstract public String getTableName(int groupPosition, int childPosition);

    /**
     * returns the number of list items of the data source.
     * @return number of items in the data source
     */
    abstract public int getGroupCount();

    /**
     * returns the number of items in the secondary list of a data source.
     * @return number of items
     */
    abstract public int getChildrenCount(int groupPosition);

    /**
     * Returns a list of data for the cell specified by groupPosition and childPosition
     * @param groupPosition group item index
     * @param childPosition child item index
     * @return the filled in TableData structure
     */
    abstract public TableData getTableData(int groupPosition, int childPosition);

    /**
     *
     * @param groupPosition group item index
     * @param childPosition child item index
     * @return The data item id for this entry
     */
    abstract public String getId(int groupPosition, int childPosition);
}
