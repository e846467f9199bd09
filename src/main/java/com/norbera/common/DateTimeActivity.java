/*
 * Builds, entirely in code, a scrolling form for adding or editing one personal schedule entry
 * with a title, location, date, start time and stop time, and saves it to the user profile's
 * "pschedule" table. Intent extras seed the fields, the allowed date range and the editing flag.
 * The date and time values live in the m-prefixed fields: the picker dialogs change them, and the
 * update*Display methods write them into read-only edit views. On the done tag, onClick reads that
 * text back, converts it to database formats and stores the entry, first removing the original
 * when editing; the delete tag removes the original entry and closes the screen.
 */
package com.norbera.common;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Date;

/**
 * Handles clicks for its own delete button and for the header, which is given this activity;
 * onClick dispatches on the clicked view's tag.
 */
public class DateTimeActivity extends NorbeRaActivity implements View.OnClickListener
{
  /**
   * Ids passed to showDialog and switched on in onCreateDialog, one managed dialog per id.
   */
  static final int DATE_DIALOG_ID = 0;
  static final int TIME_START_DIALOG_ID = 1;
  static final int TIME_STOP_DIALOG_ID = 2;

  private TextView dateEditView;
  private TextView startEditView;
  private TextView stopEditView;
  private EditText titleEditView;
  private EditText locEditView;
  /**
   * The year is kept as years since 1900, the java.util.Date convention, so 2015 is stored as 115;
   * the month is zero-based in both Date and DatePicker.
   */
  private int mYear;
  private int mMonth;
  private int mDay;
  private int mStartHour;
  private int mStartMinute;
  private int mStopHour;
  private int mStopMinute;
  /**
   * Tells the shared time listener which pair of hour and minute fields to change; each time
   * field's click handler sets it before opening its dialog.
   */
  private boolean selectedStartTime = false;

  /**
   * Values arrive in the database formats that EPUtility parses; dateStart and dateStop bound the
   * dates the picker accepts.
   */
  private String date = "";
  private String dateStart = "";
  private String dateStop = "";
  private String start = "";
  private String stop = "";
  private String location = "";
  private String title = "";
  boolean bEditing = false;

  /**
   * Keys of the entry as it was when the screen opened, used to remove that entry on delete or
   * before saving changes.
   */
  private String editDate = "";
  private String editStart = "";
  private String editStop = "";
  private String editId = "";

  /**
   * A single dialog shared by both range alerts, which replace its title, message and button each
   * time they show it.
   */
  public AlertDialog alertDialog = null;

  @Override
  protected boolean BeforeActivityCreated(Bundle savedInstanceState)
  {
    Context context = getBaseContext();

    alertDialog = new AlertDialog.Builder(this).create();

    int screenWidth = getWindowManager().getDefaultDisplay().getWidth();

    Bundle extras = getIntent().getExtras();
    // Without extras every string keeps its empty default and bEditing stays false, so the screen
    // adds a new entry.
    if(extras != null)
    {
      date = extras.getString("date");
      dateStart = extras.getString("startDate");
      dateStop = extras.getString("stopDate");
      start = extras.getString("start");
      stop = extras.getString("stop");
      title = extras.getString("meetingtitle");
      location = extras.getString("location");
      bEditing = extras.getBoolean("editing");
    }
    if(bEditing)
    {
      editDate = date;
      editStart = start;
      editStop = stop;

      editId = DateTimeItem.CreateIdStr(editDate, editStart, editStop);
    }

    Date d;
    // An empty date falls back to the start of the allowed range, so a new entry opens on the
    // first permitted day.
    if(!date.equals(""))
    {
      d = EPUtility.DBDateToDate(date);
      mYear = d.getYear();
      mMonth = d.getMonth();
      mDay = d.getDate();
    }
    else
    {
      d = EPUtility.DBDateToDate(dateStart);
      mYear = d.getYear();
      mMonth = d.getMonth();
      mDay = d.getDate();
    }
    // Missing times default to 8:00 for start and 9:00 for stop.
    if(!start.equals(""))
    {
      d = EPUtility.DBTimeToDate(start);
      mStartHour = d.getHours();
      mStartMinute = d.getMinutes();
    }
    else
    {
      mStartHour = 8;
      mStartMinute = 0;
    }
    if(!stop.equals(""))
    {
      d = EPUtility.DBTimeToDate(stop);
      mStopHour = d.getHours();
      mStopMinute = d.getMinutes();
    }
    else
    {
      mStopHour = 9;
      mStopMinute = 0;
    }

    //Create main scroll view to hold everything

    ScrollView sv = new ScrollView(this);
    sv.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    sv.setBackgroundColor(Color.parseColor("#E4E5E6"));

    //Create the vertical layout

    LinearLayout verLayout = new LinearLayout(context);
    verLayout.setBackgroundColor(Color.parseColor("#E4E5E6"));
    verLayout.setOrientation(LinearLayout.VERTICAL);

    //Add the Done/Cancel view

    DefinesTitleDoneCancelHeaderView headerView = new DefinesTitleDoneCancelHeaderView(this, this);
    if(bEditing)
    {
      headerView.SetText(EPLocal.GetString(366));
    }
    else
    {
      headerView.SetText(EPLocal.GetString(348));
    }

    verLayout.addView(headerView.BuildView(this));

    //Add the title editview
    LinearLayout titleLayout = new LinearLayout(context);
    titleLayout.setPadding(40, 30, 40, 20);

    titleEditView = new EditText(context);
    titleEditView.setText(title);
    titleEditView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
    titleEditView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
    titleEditView.setPadding(20, 20, 20, 20);
    // The width is the screen width less titleLayout's 40 + 40 horizontal padding, so on a
    // 720-pixel screen the field is 640 pixels wide.
    titleEditView.setLayoutParams(new LayoutParams(screenWidth - 80, LayoutParams.WRAP_CONTENT));
    titleEditView.setHint(EPLocal.GetString(367));
    // Resizes the window when the keyboard opens, so the scroll view shrinks and the lower fields
    // stay reachable.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    titleLayout.addView(titleEditView);

    verLayout.addView(titleLayout);

    //Add Location, Date and Time views
    LinearLayout locLayout = new LinearLayout(context);
    locLayout.setGravity(Gravity.CENTER_VERTICAL);
    locLayout.setPadding(20, 10, 40, 10);
    locLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

    TextView locTextView = new TextView(context);
    locTextView.setTextColor(Color.BLACK);
    locTextView.setMinimumWidth(200);
    locTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
    locTextView.setPadding(20, 0, 20, 0);
    locTextView.setText("Location");
    locLayout.addView(locTextView);

    locEditView = new EditText(context);
    locEditView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
    locEditView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    locEditView.setPadding(20,0, 10, 0);
    locEditView.setLines(1);

    locEditView.setText(location);
    locLayout.addView(locEditView);

    verLayout.addView(locLayout);
    LinearLayout dateLayout = new LinearLayout(context);
    dateLayout.setGravity(Gravity.CENTER_VERTICAL);
    dateLayout.setPadding(20, 10, 40, 10);
    dateLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

    TextView dateTextView = new TextView(context);
    dateTextView.setTextColor(Color.BLACK);
    dateTextView.setMinimumWidth(200);
    dateTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
    dateTextView.setPadding(20, 0, 20, 0);
    dateTextView.setText(EPLocal.GetString(386));
    dateLayout.addView(dateTextView);

    dateEditView = new EditText(context);
    dateEditView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
    dateEditView.setLines(2);
    dateEditView.setGravity(Gravity.CENTER);
    // Not focusable and without a cursor, so a tap runs the click listener and opens the picker
    // instead of the keyboard; the text is only set from the stored fields.
    dateEditView.setFocusable(false);
    dateEditView.setCursorVisible(false);

    dateEditView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
          DateTimeActivity.this.showDialog(DATE_DIALOG_ID);
      }
    });
    dateEditView.setTag("DateEdit");
    dateEditView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    dateEditView.setPadding(20,0, 10, 0);
    dateLayout.addView(dateEditView);

    verLayout.addView(dateLayout);

    LinearLayout startLayout = new LinearLayout(context);
    startLayout.setGravity(Gravity.CENTER_VERTICAL);
    startLayout.setPadding(20, 10, 40, 10);
    startLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

    TextView startTextView = new TextView(context);
    startTextView.setTextColor(Color.BLACK);
    startTextView.setMinimumWidth(200);
    startTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
    startTextView.setPadding(20, 0, 20, 0);
    startTextView.setText(EPLocal.GetString(387));
    startLayout.addView(startTextView);

    startEditView = new EditText(context);
    startEditView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
    startEditView.setGravity(Gravity.CENTER);
    startEditView.setFocusable(false);
    startEditView.setCursorVisible(false);

    startEditView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // Set before showDialog because both time dialogs share mTimeSetListener, which reads this
        // flag to pick the start or stop pair.
        selectedStartTime = true;
          DateTimeActivity.this.showDialog(TIME_START_DIALOG_ID);
      }
    });
    startEditView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    startEditView.setPadding(20,0, 10, 0);
    startLayout.addView(startEditView);

    verLayout.addView(startLayout);

    LinearLayout stopLayout = new LinearLayout(context);
    stopLayout.setGravity(Gravity.CENTER_VERTICAL);
    stopLayout.setPadding(20, 10, 40, 10);
    stopLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

    TextView stopTextView = new TextView(context);
    stopTextView.setTextColor(Color.BLACK);
    stopTextView.setMinimumWidth(200);
    stopTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
    stopTextView.setPadding(20, 0, 20, 0);
    stopTextView.setText(EPLocal.GetString(388));
    stopLayout.addView(stopTextView);

    stopEditView = new EditText(context);
    stopEditView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
    stopEditView.setGravity(Gravity.CENTER);
    stopEditView.setFocusable(false);
    stopEditView.setCursorVisible(false);

    stopEditView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        selectedStartTime = false;
          DateTimeActivity.this.showDialog(TIME_STOP_DIALOG_ID);
      }
    });
    stopEditView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    stopEditView.setPadding(20, 0, 10, 0);
    stopLayout.addView(stopEditView);

    verLayout.addView(stopLayout);

    // The delete button exists only when editing; its tag is matched in onClick, which this
    // activity handles.
    if(bEditing)
    {
      LinearLayout bgLayout = new LinearLayout(context);
      bgLayout.setPadding(20, 20, 20, 20);
      bgLayout.setGravity(Gravity.CENTER);
      bgLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
      bgLayout.setOrientation(LinearLayout.VERTICAL);

      int buttonWidth = EPUtility.DP(200);
      int buttonHeight = EPUtility.DP(50);

      Button button = new Button(context);
      button.setTextColor(Color.WHITE);
      button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
      button.setTag("results:delete");
      button.setText(EPLocal.GetString(368));
      button.setLayoutParams(new LayoutParams(buttonWidth, buttonHeight));

      button.setBackgroundResource(ApplicationData.GetLayoutResource("button_red", context));
      button.setGravity(Gravity.CENTER);
      button.setOnClickListener(this);

      bgLayout.addView(button);

      verLayout.addView(bgLayout);
    }

    //Add the vertical layout to the scroll view

    sv.addView(verLayout);

    //Set the current layout to the scroll view

    setContentView(sv);

    // Must run after all three views exist, since these methods write into them; they show the
    // seeded or default values.
    updateDateDisplay();
    updateTimeDisplay(true);
    updateTimeDisplay(false);

    return true;
  }

  /**
   * Looks a drawable up by name; a resource id of 0 means it was not found, and a short toast is
   * shown in place of the image.
   */
  protected void SetBackgroundDrawableXml(Context context, ImageView button, String imgName)
  {
    int resID = ApplicationData.GetResourceByName(imgName, "drawable", context);

    if(resID != 0)
    {
      button.setImageResource(resID);
    }
    else
    {
      Toast.makeText(context, "Resource Error, unable to find resource: button_delete", Toast.LENGTH_SHORT).show();
    }

  }

  /**
   * Hooks required by NorbeRaActivity; this screen uses no handler and needs no extra step after
   * its views are built.
   */
  @Override
  protected boolean BuildActivityAfterViewsCreated()
  {
    return true;
  }

  @Override
  protected boolean HasHandler()
  {
    return false;
  }

  @Override
  public void CallDidYouKnow(Context context, int index)
  {
  }

  @Override
  protected DefinesView SetHandler(DefinesView definesView)
  {
    return null;
  }

  /**
   * Android's managed dialogs call this only the first time each id is shown and reuse that dialog
   * on later openings. The year is converted back from years since 1900, so 115 becomes 2015.
   */
  @Override
  protected Dialog onCreateDialog(int id)
  {
    Dialog dlg = null;

    switch (id)
    {
      case DATE_DIALOG_ID:
      {
        dlg = new DatePickerDialog(this, mDateSetListener, mYear + 1900, mMonth, mDay);
      }
      break;

      case TIME_START_DIALOG_ID:  //Start Time dialog
        // The false argument selects a 12-hour display in the time picker.
        dlg = new TimePickerDialog(this, mTimeSetListener, mStartHour, mStartMinute, false);
        break;

      case TIME_STOP_DIALOG_ID:  //Stop Time dialog
        dlg = new TimePickerDialog(this, mTimeSetListener, mStopHour, mStopMinute, false);
        break;
    }

    return dlg;
  }

  /**
   * Both time dialogs report here. selectedStartTime was set by whichever field was tapped, and it
   * decides both which pair is changed and which field the no-argument updateTimeDisplay
   * refreshes.
   */
  private TimePickerDialog.OnTimeSetListener mTimeSetListener =
          new TimePickerDialog.OnTimeSetListener()
          {
            public void onTimeSet(TimePicker view, int hourOfDay, int minute)
            {
              if( selectedStartTime )
              {
                mStartHour = hourOfDay;
                mStartMinute = minute;
              }
              else
              {
                mStopHour = hourOfDay;
                mStopMinute = minute;
              }
              updateTimeDisplay();
            }
          };

  private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener()
  {
    // Accepts a date only if it lies within dateStart to dateStop. The comparison is on
    // millisecond times, so a date equal to either bound passes. Otherwise the range alert appears
    // and the previous date is kept.
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
      Date startD =  EPUtility.DBDateToDate(dateStart);
      Date stopD =  EPUtility.DBDateToDate(dateStop);
      // The picker reports a full year, so 2015 becomes new Date(115, ...), and 115 is what gets
      // stored in mYear.
      Date curD =  new Date(year - 1900, monthOfYear, dayOfMonth);
      if((curD.getTime() > stopD.getTime()) || (curD.getTime() < startD.getTime()))
      {
        AlertDateRange();
      }
      else
      {
        mYear = year - 1900;
        mMonth = monthOfYear;
        mDay = dayOfMonth;
        updateDateDisplay();
      }
    }
  };

  /**
   * Tells the user the allowed range, formatted for display; the button only closes the dialog and
   * the date stays unchanged.
   */
  private void AlertDateRange()
  {
    alertDialog.setTitle(EPLocal.GetString(41));
    alertDialog.setMessage(EPLocal.GetString(369) + " " + EPUtility.DBDateToHRDate(dateStart) + " " + EPLocal.GetString(370) + " "  + EPUtility.DBDateToHRDate(dateStop));
    alertDialog.setButton(EPLocal.GetString(82), new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        return;
      }
    });
    alertDialog.show();
  }

  /**
   * Shown by onClick when the displayed date does not convert to a database date.
   */
  private void AlertTimeRange()
  {
    alertDialog.setTitle(EPLocal.GetString(355));
    alertDialog.setMessage(EPLocal.GetString(371));
    alertDialog.setButton(EPLocal.GetString(82), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                  return ;
                }
            });
    alertDialog.show();
  }

  private void updateDateDisplay()
  {
    // mYear already holds years since 1900, which is what this Date constructor expects.
    Date d = new Date(mYear, mMonth, mDay);
    dateEditView.setText(EPUtility.DateToHRDate(d));
  }

  /**
   * Builds a Date on the chosen day only so that its hour and minute can be formatted for the
   * start or stop field.
   */
  private void updateTimeDisplay(boolean bStart)
  {
    if(bStart)
    {
      Date d = new Date(mYear, mMonth, mDay, mStartHour, mStartMinute);
      startEditView.setText(EPUtility.DateToHRTime(d));
    }
    else
    {
      Date d = new Date(mYear, mMonth, mDay, mStopHour, mStopMinute);
      stopEditView.setText(EPUtility.DateToHRTime(d));
    }
  }

  private void updateTimeDisplay()
  {
    updateTimeDisplay(selectedStartTime);
  }

  @Override
  public void onClick(View v)
  {
    // All field values are read and converted before the tag is checked, though only the done
    // branch uses them.
    String date = EPUtility.HRDateToDBDate(dateEditView.getText().toString());
    String start = EPUtility.HRTimeToDBTime(startEditView.getText().toString());
    String stop = EPUtility.HRTimeToDBTime(stopEditView.getText().toString());
    String title = titleEditView.getText().toString();
    String location = locEditView.getText().toString();
    DateTimeItem.CreateIdStr(date, start, stop);

    if (v.getTag().equals("results:delete"))
    {
      // Removes by the original keys, so edits made on screen before deleting have no effect on
      // which entry goes.
      ApplicationData.GetUserProfile(this).Remove(this, "pschedule", editDate, editStart, editStop);
      this.finish();
    }
    else if (v.getTag().equals("results:done"))
    {
      // A null or empty converted date blocks saving and shows an alert.
      if(date == null || date.equals(""))
      {
        AlertTimeRange();
      }
      else
      {
        if(bEditing)
        {
          // Removing the old entry first means a changed date or time does not leave the old entry
          // stored beside the new one.
          ApplicationData.GetUserProfile(this).Remove(this, "pschedule", editDate, editStart, editStop);
        }
        // The define is stored as returned, without the "#" that DateTimeItem prefixes for
        // plain-text entries.
        String color = ApplicationData.GetDefine(this, "BANNER_COLOR");
        String jsonString = DateTimeItem.JsonString(title, location, "", color, "mini_personal.png", "true");
        // The entry is keyed by date, start and stop, the same three values CreateIdStr joins into
        // an item id.
        ApplicationData.GetUserProfile(this).Add(this, "pschedule", date, start, stop, "store", jsonString);
        this.finish();
      }
    }
    else if (v.getTag().equals("results:cancel"))
    {
      this.finish();
    }
    else if (v.getTag().equals("HomeButton"))
    {
      // The home button is left to NorbeRaActivity's own click handling.
      super.onClick(v);
    }
  }
}
