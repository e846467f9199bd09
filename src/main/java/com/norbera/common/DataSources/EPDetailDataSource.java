/*
 * Base for detail data sources. It holds the context, table name and item id given to the
 * constructor, and getDetailId returns that id.
 */
package com.norbera.common.DataSources;

import android.content.Context;

public abstract class EPDetailDataSource extends EPDataSource {
    protected Context mContext;

    protected String mTable;
    protected String mTid;

    public EPDetailDataSource(Context context, String table, String tid) {
        mContext = context;
        mTable = table;
        mTid = tid;
    }

    public String getDetailId() { return mTid; }
}
