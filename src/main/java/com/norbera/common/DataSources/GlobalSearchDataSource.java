/*
 * Runs a keyword search across one or several content tables and serves the results as grouped
 * lists, with one group per table. Init fills parallel per-table lists for tables, titles, result
 * ids, timestamps, result limits and priority flags, and all of them share the same table index.
 * Search resets those lists and parses the term into find, required and exclude words. It then
 * searches the tables one at a time through searchHandler messages: each RunSearchTable call runs
 * SearchTable and then RunSearchTableComplete, which queues either a repeat of the same table or
 * the next one. Init must run before Search or any getter, since they index the lists it fills.
 */
package com.norbera.common.DataSources;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.norbera.common.Adapter.GlobalSearchAdapter;
import com.norbera.common.ApplicationData;
import com.norbera.common.Data.AgendaData;
import com.norbera.common.Data.ExhibitorData;
import com.norbera.common.Data.MediaData;
import com.norbera.common.Data.SpeakerData;
import com.norbera.common.Data.TableData;
import com.norbera.common.DefinesLayout;
import com.norbera.common.EPLocal;
import com.norbera.common.EPUtility;
import com.norbera.common.NorbeRaTable;
import com.norbera.common.LayoutXml;
import com.norbera.common.SelectorSet;
import com.norbera.common.UserProfile;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GlobalSearchDataSource extends EPDataSource {
    private Context mContext;
    /**
     * Name of the only table to search; an empty value means all six tables. Init reads it, so it
     * must be set before Init for a single-table search.
     */
    private String singleTable = "";
    /**
     * True while Search walks through every table in order. RunSearchTableComplete uses it to
     * choose between queueing the next table and only refreshing the list.
     */
    private boolean bPerformingAllIndexSearch = false;
    private boolean bUseSelectorSet = false;
    /**
     * Ids taken from the popover's active primary filter. When this mode is on, the table search
     * is limited to these ids.
     */
    private ArrayList<String> whereInList = new ArrayList<>();
    private boolean bUseWhereInList = false;
    private ArrayList<String> tableList = new ArrayList<>(); // List of tables to search
    private ArrayList<String> titleList = new ArrayList<>(); //sections -titles
    /**
     * One result id list per table, in tableList order. SearchTable appends to these lists, and
     * outside Init only ResetSearchParameters and a blank Search empty them.
     */
    private ArrayList<ArrayList<String>>idListList = new ArrayList<>(); // Result list of table strings
    /**
     * One timestamp list per table, filled next to whereInList by
     * RetrieveWhereInListFromPopoverState.
     */
    private ArrayList<ArrayList<String>>tsListList = new ArrayList<>(); // Timestamp list per table
    private String initWithSearch = "";
    /**
     * Per-table result limit passed to the table search. It starts at MAX_NUMBER_RESULTS and
     * SearchTable moves it after each search.
     */
    private ArrayList<Integer> maxList = new ArrayList<>();
    /**
     * Per-table flag; true means the next search of that table uses only the priority search
     * fields.
     */
    private ArrayList<Boolean>priorityList = new ArrayList<>();
    private String search_term = "";
    private String last_search_term = "";
    /**
     * Words parsed by ScanSearchTerm: find holds plain words and quoted phrases, required holds
     * +words and exclude holds -words.
     */
    private ArrayList<String> find = new ArrayList<>();
    private ArrayList<String> required = new ArrayList<>();
    private ArrayList<String> exclude = new ArrayList<>();
    /**
     * Page size of results per table, and the threshold below which a priority search falls back
     * to all fields.
     */
    private final static int MAX_NUMBER_RESULTS = 10;

    private GlobalSearchAdapter.GlobalSearchInterface globalSearchInterface;

    public GlobalSearchDataSource(Context context, GlobalSearchAdapter.GlobalSearchInterface listener) {
        mContext = context;
        globalSearchInterface = listener;
    }

    public void setTableName(String tableName) {
        this.singleTable = tableName;
    }

    public String getTableName() {
        return singleTable;
    }

    @Override
    public int getGroupCount() {
        return tableList.size();
    }

    @Override
    public String getTableName(int groupPosition, int child) {
        // The position whose index equals the table's current limit is reported as "search"
        // instead of the table name. For example, with a limit of 10, child 10 gives "search" and
        // children 0 to 9 give the table name.
        return child == maxList.get(groupPosition) ? "search" : tableList.get(groupPosition);
    }

    public int GetIdListSize() { return idListList.size(); }

    public int getChildrenCount(int idx) {
        return idListList.get(idx).size();
    }

    public boolean UseSelectorSet() { return bUseSelectorSet; }

    public void SetUseSelectorSet(boolean val) {
        bUseSelectorSet = val;
    }

    public ArrayList<String>GetWhereInList() {
        return whereInList;
    }

    public void ClearWhereInList() { whereInList.clear(); }

    public void SetUseWhereInList(boolean val) {
        bUseWhereInList = val;
    }

    public boolean UseWhereInList() { return bUseWhereInList; }

    public ArrayList<String> GetIdListItem(int idx) { return idListList.get(idx); }

    public String getId(int group, int child) {
        // Returns an empty string when the child index is past the end of the group's result list,
        // for example child 5 of a group holding 5 ids.
        return idListList == null ? "" : idListList.get(group).size() > child ? idListList.get(group).get(child) : "";
    }

    public ArrayList<String> GetTsListItem(int idx) { return tsListList.get(idx); }

    public String GetTitleListItem(int idx) { return titleList.get(idx); }

    public int GetMaxListItem(int idx) { return maxList.get(idx); }

    public void SetMaxListItem(int idx, int newVal) { maxList.set(idx, newVal); }

    void AddAgenda(DefinesLayout definesLayout) {
        tableList.add("agenda");

        // The agenda title comes from the layout, with a localized fallback
        String title = definesLayout.GetLayoutTitleFromActivityName("Agenda");
        // An empty title, or the generic "Program", is replaced by a localized string.
        if (title.equals("") || title.equals("Program"))
            title = EPLocal.GetString(91);

        titleList.add(title);
    }

    void AddSpeakers(DefinesLayout definesLayout) {
        tableList.add("speakers");

        String title = ApplicationData.GetActivityTitle(mContext, "Speakers");
        titleList.add(title);
    }

    void AddExhibitors(DefinesLayout definesLayout) {
        tableList.add("exhibitors");

        String title = ApplicationData.GetActivityTitle(mContext, "Expo");
        titleList.add(title);
    }

    void AddMedia(DefinesLayout definesLayout) {
        tableList.add("media");

        String mediaTitle = ApplicationData.GetActivityTitle(mContext, "Media");
        titleList.add(mediaTitle);
    }

    void AddMembers(DefinesLayout definesLayout) {
        tableList.add("members");

        String title = ApplicationData.GetActivityTitle(mContext, "Members");
        titleList.add(title);
    }

    void AddJournal(DefinesLayout definesLayout) {
        tableList.add("mediaext");

        titleList.add("Articles");
    }

    public String Init(String title, String _initWithSearch) {
        initWithSearch = _initWithSearch;

        // Tables are added only on the first call, so calling Init again does not duplicate
        // sections or result lists.
        if (tableList.size() == 0) {
            LayoutXml layoutXml = ApplicationData.GetLayoutXml(mContext);
            DefinesLayout definesLayout = layoutXml.GetLayout();

            // Each single-table name also supplies a default title when none was given. An
            // unrecognised name adds no table, which leaves every per-table list empty.
            if (singleTable != null && singleTable.length() > 0) {
                if (singleTable.equals("agenda")) {
                    AddAgenda(definesLayout);
                    if (title == null || title.equals(""))
                        title = "Advanced Agenda Search";
                } else if (singleTable.equals("speakers")) {
                    AddSpeakers(definesLayout);
                    if (title == null || title.equals(""))
                        title = "Advanced Speaker Search";
                } else if (singleTable.equals("exhibitors")) {
                    AddExhibitors(definesLayout);
                    if (title == null || title.equals(""))
                        title = "Advanced Exhibitor Search";
                } else if (singleTable.equals("media")) {
                    AddMedia(definesLayout);
                    if (title == null || title.equals(""))
                        title = "Advanced Media Search";
                } else if (singleTable.equals("members")) {
                    AddMembers(definesLayout);
                    if (title == null || title.equals(""))
                        title = "Advanced Member Search";
                } else if (singleTable.equals("mediaext")) {
                    AddJournal(definesLayout);
                    if (title == null || title.equals(""))
                        title = "Advanced Media Search";
                }
            } else {
                // Without a single table, all six tables are searched. This order sets both the
                // section order and the order in which Search visits the tables.
                AddSpeakers(definesLayout);
                AddAgenda(definesLayout);
                AddMedia(definesLayout);
                AddExhibitors(definesLayout);
                AddMembers(definesLayout);
                AddJournal(definesLayout);
            }

            // The result, timestamp, limit and priority lists are sized to match tableList, so
            // each table index is valid in all of them.
            idListList = new ArrayList<>();
            for (int a = 0; a < tableList.size(); a++)
                idListList.add(new ArrayList<String>());
            tsListList = new ArrayList<>();
            for (int a = 0; a < tableList.size(); a++)
                tsListList.add(new ArrayList<String>());
            for (int a = 0; a < tableList.size(); a++) {
                maxList.add(MAX_NUMBER_RESULTS);
                priorityList.add(false);
            }
        }

        // With exactly one table, the table's search selector set replaces its usual selectors for
        // the search. This runs on every Init call, not only the first.
        if (tableList.size() == 1) {
            bUseSelectorSet = true;
            SelectorSet[] selectorSets = {ApplicationData.GetSearchSelectorSet(singleTable)};
            NorbeRaTable table = ApplicationData.GetTable(mContext, tableList.get(0));
            table.SetOverrideSelectorSet(selectorSets);
            table.SetUseSearchSelector(true);
        }
        // Returns the given title, or the default chosen above when it was null or empty in a
        // single-table search.
        return title;
    }

    public void SetSearchTerm(String search) { search_term = search; }
    public String GetSearchTerm() { return search_term; }

    /**
     * Splits a raw term into the three word lists, passing each entry through
     * EPUtility.ConditionSearchTermForQuery. For example, "big data" +java -cloud tools puts the
     * phrase big data and the word tools in find, java in required and cloud in exclude.
     */
    void ScanSearchTerm(String _search) {
        String search = _search;
        find.clear();
        exclude.clear();
        required.clear();

        // Find terms enclosed in quotes
        Pattern p = Pattern.compile("\"([^\"]*)\"");
        Matcher m = p.matcher(_search);
        while (m.find())
            find.add(m.group(1));

        // Each phrase is removed from the term by its raw text before it is replaced by its
        // conditioned form, so the space split below sees only the words outside quotes.
        for (int a = 0; a < find.size(); a++) {
            search = search.replace("\"" + find.get(a) + "\"", "");
            find.set(a, EPUtility.ConditionSearchTermForQuery(find.get(a)));
        }

        // The length checks skip empty tokens from repeated spaces, as well as a bare + or -.
        String[] array = search.split(" ");
        for (int a = 0; a < array.length; a++) {
            if (array[a].startsWith("-")) {
                String val = array[a].substring(1);
                if (val.length() > 0)
                    exclude.add(EPUtility.ConditionSearchTermForQuery(val));
            } else if (array[a].startsWith("+")) {
                String val = array[a].substring(1);
                if (val.length() > 0)
                    required.add(EPUtility.ConditionSearchTermForQuery(val));
            } else {
                String val = array[a];
                if (val.length() > 0)
                    find.add(EPUtility.ConditionSearchTermForQuery(val));
            }
        }
    }

    /**
     * Appends the matching ids of one table to its result list and returns the new total size of
     * that list, not the number just added. It also moves the table's limit, which the next search
     * of that table uses.
     */
    int SearchTable(int tableNumber, String search_term, boolean bUsePriority, ArrayList<String>idList) {
        int numResults;

        if (ApplicationData.EP_DEBUG)
            Log.i("SearchTable", "GetTable(" + tableList.get(tableNumber) + ")");

        NorbeRaTable table = ApplicationData.GetTable(mContext, tableList.get(tableNumber));
        boolean bWhereInList = RetrieveWhereInListFromPopoverState(tableNumber);
        // A selector set applies only in a single-table search where the table's current selector
        // set is not empty.
        bUseSelectorSet = tableList.size() == 1 && !table.GetCurrentSelectorSet().Empty();
        // Agenda and media searches run without an order-by clause; the other tables ask for
        // ordering.
        boolean bUseOrderBy = !tableList.get(tableNumber).equals("agenda") && !tableList.get(tableNumber).equals("media");

        // In a single agenda search, a parent selector of "true" is removed for the search and put
        // back afterwards, so subsessions can match too.
        boolean bResetParent = false;
        if (ShowSubsessions() && table.GetSelectorValue("parent").equals("true")) {
            bResetParent = true;
            table.ClearSelector("parent");
        }

        // The priority search uses only the priority fields. If it added at least 10 ids, the
        // limit becomes the list size; for example, 0 ids before and 12 after gives a limit of 12.
        if (bUsePriority) {
            int preSearchNumber = idListList.get(tableNumber).size();

            table.GetTableSearch(find, required, exclude, idListList.get(tableNumber),
                    bWhereInList ? whereInList : null,
                    table.GetTablePrioritySearchFields(), maxList.get(tableNumber), 0,
                    false, bUseSelectorSet, bUseOrderBy);

            numResults = idListList.get(tableNumber).size();
            if (numResults - preSearchNumber >= MAX_NUMBER_RESULTS)
                maxList.set(tableNumber, idListList.get(tableNumber).size());
        } else {
            // The full search uses all search fields. If fewer new ids than the limit arrive, the
            // limit is set one past the list size, so 4 new ids into an empty list give a limit of
            // 5. Otherwise the limit equals the list size.
            int preSearchNumber = idListList.get(tableNumber).size();
            table.GetTableSearch(find, required, exclude, idListList.get(tableNumber),
                    bWhereInList ? whereInList : null,
                    table.GetTableSearchFields(), maxList.get(tableNumber), 0,
                    false, bUseSelectorSet, bUseOrderBy);

            numResults = idListList.get(tableNumber).size() - preSearchNumber;
            if (numResults < maxList.get(tableNumber))
                maxList.set(tableNumber, idListList.get(tableNumber).size()+1);
            else
                maxList.set(tableNumber, idListList.get(tableNumber).size());
        }

        // The parent selector is restored whatever the search found, leaving the table's selectors
        // as they were before.
        if (bResetParent)
            table.AddSelector("parent", "true");

        return idListList.get(tableNumber).size();
    }

    /**
     * Decides the next step after one table has been searched, using the total list size that
     * SearchTable returned.
     */
    void RunSearchTableComplete(int tableNumber, int numResults) {
        if (bPerformingAllIndexSearch) {
            // too few priority results: search the same table again with all search fields
            if (numResults < MAX_NUMBER_RESULTS && priorityList.get(tableNumber)) {
                // The fallback runs at most once per table per Search, because the priority flag
                // is cleared first. Its results are appended to the priority results already in
                // the list.
                priorityList.set(tableNumber, false);
                globalSearchInterface.ShowActivityIndicator(titleList.get(tableNumber));
                SearchIndex(tableNumber);
            } else if (tableNumber + 1 < tableList.size()) {
                // Otherwise the next table is queued, and its title is shown in the activity
                // indicator.
                globalSearchInterface.ShowActivityIndicator(titleList.get(tableNumber + 1));
                SearchIndex(tableNumber + 1);
            } else {
                // After the last table the walk ends: the indicator is hidden, the term is put
                // back in the search bar and the list is refreshed.
                bPerformingAllIndexSearch = false;
                globalSearchInterface.HideActivityIndicator();
                globalSearchInterface.GetSearchBarView().SetText(search_term);
                globalSearchInterface.UpdateList();

                // Counts the tables with at least one result; when none has any, a localized
                // message is shown as a toast.
                int sum = 0;
                for (int a = 0; a < idListList.size(); a++) {
                    if (idListList.get(a).size() > 0)
                        sum++;
                }
                if (sum == 0)
                    Toast.makeText(mContext, EPLocal.GetString(78), Toast.LENGTH_LONG).show();
            }
        } else {
            // fewer results than requested: no further priority search for this table
            if (numResults < maxList.get(tableNumber) && priorityList.get(tableNumber)) {
                // Outside the full walk, as with a separate SearchIndex call, a short priority
                // result turns priority off for that table and pins its limit to the current list
                // size.
                priorityList.set(tableNumber, false);
                maxList.set(tableNumber, idListList.get(tableNumber).size());
            }

            globalSearchInterface.HideActivityIndicator();
            globalSearchInterface.UpdateList();
        }
    }

    /**
     * A table index past the end of tableList is ignored, so such a handler message does nothing.
     */
    void RunSearchTable(int tableNumber) {
        int numResults;
        if (tableNumber < tableList.size()) {
            numResults = SearchTable(tableNumber, search_term, priorityList.get(tableNumber), idListList.get(tableNumber));
            RunSearchTableComplete(tableNumber, numResults);
        }
    }

    /**
     * The term is parsed again only when it differs from the last parsed term. An unchanged term
     * reuses the find, required and exclude lists from before.
     */
    void PrepSearch(String search) {
        search_term = search;
        if (!last_search_term.equals(search_term)) {
            ScanSearchTerm(search_term);
            last_search_term = search_term;
        }
    }

    /**
     * Every search starts from reset limits and emptied results. A non-blank term starts the walk
     * at table 0 through searchHandler, while a blank one leaves the lists empty and refreshes. At
     * least one table from Init is needed, since the first title is shown.
     */
    public void Search() {
        ResetSearchParameters();
        // if there is a key word search to be performed run it here.
        if (!search_term.trim().equals("")) {
            PrepSearch(search_term);

            bPerformingAllIndexSearch = true;
            globalSearchInterface.ShowActivityIndicator(titleList.get(0));
            searchHandler.sendEmptyMessage(0);
        } else {
            for (int a = 0; a < idListList.size(); a++) {
                idListList.get(a).clear();
            }
            globalSearchInterface.UpdateList();
        }
    }

    /**
     * Queues a search of one table 10 ms later; the table index travels as the message's what
     * value.
     */
    public void SearchIndex(int tableNumber) {
        searchHandler.sendEmptyMessageDelayed(tableNumber, 10);
    }

    /**
     * Created without a Looper argument, this handler runs its messages on the looper of the
     * thread that builds this object. Each message searches one table, so the table searches run
     * one after another.
     */
    public Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            RunSearchTable(msg.what);
        }
    };

    /**
     * Sets every table back to a limit of 10 with priority search on and clears its ids. It uses
     * set, so the lists must already be sized by Init.
     */
    void ResetSearchParameters() {
        if (ApplicationData.EP_DEBUG) Log.i("GlobalSearchActivity", "ResetSearchParameters");

        for (int a = 0; a < tableList.size(); a++) {
            maxList.set(a, MAX_NUMBER_RESULTS);
            priorityList.set(a, true);
            idListList.get(a).clear();
        }
        globalSearchInterface.UpdateList();
    }

    /**
     * Subsessions are shown only when the search covers the agenda table alone.
     */
    protected boolean ShowSubsessions() {
        return tableList.size() == 1 && tableList.get(0).equals("agenda");
    }

    @Override
    public TableData getTableData(int groupPosition, int childPosition) {
        TableData data = null;
        String tableName = getTableName(groupPosition, childPosition);

        if (tableName.equals("agenda")) {
            data = new AgendaData();
            NorbeRaTable table = ApplicationData.GetTable(mContext, tableName);
            table.GetTableData(getId(groupPosition, childPosition), data);
        } else if (tableName.equals("exhibitors")) {
            ExhibitorData exhibitorData = new ExhibitorData();
            NorbeRaTable table = ApplicationData.GetTable(mContext, tableName);
            table.GetTableData(getId(groupPosition, childPosition), exhibitorData);
            data = exhibitorData;
        } else if (tableName.equals("media") || tableName.equals("mediaext")) {
            MediaData mediaData = new MediaData();
            NorbeRaTable table = ApplicationData.GetTable(mContext, tableName);
            table.GetTableData(getId(groupPosition, childPosition), mediaData);
            data = mediaData;
        } else if (tableName.equals("speakers") || tableName.equals("members")) {
            SpeakerData speakerData = new SpeakerData();
            NorbeRaTable table = ApplicationData.GetTable(mContext, tableName);
            table.GetTableData(getId(groupPosition, childPosition), speakerData);
            data = speakerData;
        }
        return data;
    }

    /**
     * Sets the where-in mode from the popover's active primary filter. For like, note, schedule or
     * credit, the user profile fills whereInList with this table's ids of that type and fills the
     * table's timestamp list, ordered by timestamp. Any other filter, or no active filter, returns
     * false.
     */
    public boolean RetrieveWhereInListFromPopoverState(int tableIdx) {
        SetUseWhereInList(false);

        String[] name = new String[1];
        if (globalSearchInterface.getPopover().GetActivePrimaryFilter(name)) {
            UserProfile up = ApplicationData.GetUserProfile(mContext);
            String tableName = getTableName(tableIdx, 0);
            if (name[0].equals("like")) {
                bUseWhereInList = true;
                up.GetDistinctFieldArrayFromTypeOrderedByTs(tableName, "like", whereInList, tsListList.get(tableIdx));
            } else if (name[0].equals("note")) {
                bUseWhereInList = true;
                up.GetDistinctFieldArrayFromTypeOrderedByTs(tableName, "note", whereInList, tsListList.get(tableIdx));
            } else if (name[0].equals("schedule")) {
                bUseWhereInList = true;
                up.GetDistinctFieldArrayFromTypeOrderedByTs(tableName, "schedule", whereInList, tsListList.get(tableIdx));
            } else if (name[0].equals("credit")) {
                bUseWhereInList = true;
                up.GetDistinctFieldArrayFromTypeOrderedByTs(tableName, "credit", whereInList, tsListList.get(tableIdx));
            }
        }
        return bUseWhereInList;
    }
}
