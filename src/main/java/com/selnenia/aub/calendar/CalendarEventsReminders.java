/*
 * Writes events into the Android calendar provider through content URIs and attaches a 30-minute
 * alert reminder to each one. The four create methods fill the same one-hour event values for
 * calendar 1 and differ only in a shifted start time or a yearly repeat rule. They then share one
 * insert path, which parses the new event ID from the returned URI and passes it to the reminder
 * insert. Separate methods delete one event by ID or every event in calendar 1, and one method
 * reads calendar IDs and names.
 */
package com.selnenia.aub.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.Log;

import java.util.TimeZone;

public class CalendarEventsReminders {

       /**
        * Base events URI shared by the insert path and both delete paths; a single event is
        * addressed by appending its ID.
        */
       private static String eventUriString = "content://com.android.calendar/events";

        /**
         * Queries every calendar's ID and display name and copies them into local arrays, one row
         * per slot, then closes the cursor; nothing is returned or kept once the method ends.
         */
        public static void getCalendars(Context curActivity) {


                      ContentResolver cr = curActivity.getApplicationContext().getContentResolver();


                Cursor calCursor = cr.query( Uri.parse("content://com.android.calendar/calendars"),
                                new String[]{ "_id", "calendar_displayName" },
                                null,
                                null,
                                null);
                // Use the cursor to step through the returned records



                  calCursor.moveToFirst();



                String[] calendarNames = new String[calCursor.getCount()];
                int[] calendarId = new int[calCursor.getCount()];
                // Each pass reads the current row and then advances, which relies on the cursor
                // having been moved to the first row before the loop.
                for (int i = 0; i < calendarNames.length; i++) {
                        calendarId[i] = calCursor.getInt(0);
                        calendarNames[i] = calCursor.getString(1);
                        calCursor.moveToNext();
                }
                calCursor.close();
        }
        /**
         * Creates a one-hour event starting at the given epoch-millisecond time in the device's
         * default time zone, and returns its ID, or 0 if the insert fails.
         */
        public static long createEvent(Context curActivity,String title, String addInfo, String place,long longtime) {
                ContentValues cv = new ContentValues();
                // Targets calendar ID 1 whatever calendars the device actually has.
                cv.put("calendar_id", 1);
                cv.put("title", title);
                cv.put("description", addInfo);
                cv.put("eventLocation", place);

                String timeZone = TimeZone.getDefault().getID();
                cv.put("dtstart", longtime);
                // The end is the start plus one hour; a start of 0 gives an end of 3,600,000.
                cv.put("dtend",longtime+DateUtils.HOUR_IN_MILLIS);
                cv.put("eventTimezone",timeZone);
                // Status 1 is the provider's confirmed status; the alarm flag matches the reminder
                // added after the insert.
                cv.put("eventStatus", 1);
                cv.put("hasAlarm", 1);
                return pushEventToCalender(curActivity,cv);

        }

        /**
         * Shifts the start forward by 30 days per month before building the same one-hour event.
         * For example, months = 2 adds 60 × 86,400,000 = 5,184,000,000 ms. Zero or negative months
         * leave the time unchanged.
         */
        public static long createFuturEvent(Context curActivity,String title, String addInfo, String place,long longtime, int months) {
                ContentValues cv = new ContentValues();
                cv.put("calendar_id", 1);
                cv.put("title", title);
                cv.put("description", addInfo);
                cv.put("eventLocation", place);
                // The product, 86,400,000, fits in an int before it is widened to long.
                long millisInDay=24*60*60*1000;
                long maxdays=30*months;
                for( int i=0;i<maxdays;i++) {
                        longtime+= millisInDay;
                }
                String timeZone = TimeZone.getDefault().getID();
                cv.put("dtstart", longtime);
                cv.put("dtend",longtime+DateUtils.HOUR_IN_MILLIS);
                cv.put("eventTimezone",timeZone);
                cv.put("eventStatus", 1);
                cv.put("hasAlarm", 1);
                return pushEventToCalender(curActivity,cv);

        }
        /**
         * Works like the future variant but subtracts 30 days per month from the start.
         */
        public static long createPriorEvent(Context curActivity,String title, String addInfo, String place,long longtime, int months) {
                ContentValues cv = new ContentValues();
                cv.put("calendar_id", 1);
                cv.put("title", title);
                cv.put("description", addInfo);
                cv.put("eventLocation", place);
                long millisInDay=24*60*60*1000;
                long maxdays=30*months;
                for( int i=0;i<maxdays;i++) {
                        longtime-= millisInDay;
                }
                String timeZone = TimeZone.getDefault().getID();
                cv.put("dtstart", longtime);
                cv.put("dtend",longtime+DateUtils.HOUR_IN_MILLIS);
                cv.put("eventTimezone",timeZone);
                cv.put("eventStatus", 1);
                cv.put("hasAlarm", 1);
                return pushEventToCalender(curActivity,cv);

        }
        public static long createYearlyEvent(Context curActivity,String title, String addInfo, String place,long longtime) {
                ContentValues cv = new ContentValues();
                cv.put("calendar_id", 1);
                cv.put("title", title);
                cv.put("description", addInfo);
                cv.put("eventLocation", place);

                String timeZone = TimeZone.getDefault().getID();
                cv.put("dtstart", longtime);
                cv.put("dtend",longtime+DateUtils.HOUR_IN_MILLIS);
                cv.put("eventTimezone",timeZone);
                // The yearly repeat rule makes the one-hour event recur every year on its start
                // date.
                cv.put("rrule", "FREQ=YEARLY");
                cv.put("eventStatus", 1);
                cv.put("hasAlarm", 1);
                return pushEventToCalender(curActivity,cv);

        }


        /**
         * Inserts the values, takes the new row ID from the last path segment of the returned URI,
         * then adds the reminder. Any exception, including a null URI from the insert, is logged
         * and swallowed. The result is 0 if the ID was never parsed, but stays the parsed ID if
         * only the reminder insert failed.
         */
        private static long pushEventToCalender(Context curActivity,ContentValues cv) {
                long eventID = 0;
                try {
                ContentResolver cr=         curActivity.getApplicationContext().getContentResolver();
                        Uri newEvent = cr.insert(Uri.parse(eventUriString), cv);
                        eventID = Long.parseLong(newEvent.getLastPathSegment());

                        addReminder(curActivity,eventID);
                } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("CALENDAR",String.valueOf(e.getMessage()));
                }

                return eventID;

        }

        /**
         * Adds one alert reminder 30 minutes before the start of the given event; it has no catch
         * of its own, so errors reach the caller's handler.
         */
        private static void addReminder(Context curActivity, long eventID) {
                String reminder_uriString = "content://com.android.calendar/reminders";

                ContentValues reminders = new ContentValues();
                reminders.put("event_id", eventID);
                // Remind 30 minutes before the event starts
                reminders.put("minutes", 30);
                // Alert Methods: Default(0), Alert(1), Email(2), SMS(3)
                reminders.put("method", 1);
                // Insert the reminder to the database
                curActivity.getApplicationContext().getContentResolver().insert(Uri.parse(reminder_uriString), reminders);

        }

        public static void deleteAllEvents(Context curActivity) {
                Uri eventUri = Uri.parse(eventUriString);
                Uri deleteUri = null;
                try {

                       ContentResolver cr=         curActivity.getApplicationContext().getContentResolver();
                        // Selects only rows whose calendar_id is 1, which matches what the create
                        // methods write.
                        Cursor cursorEventID = cr.query(eventUri,new String[] { "_id" }, "calendar_id = 1", null, null);

                        // Deletes events one at a time through each event's own URI; an exception
                        // partway through stops the remaining deletions, and only its message is
                        // logged.
                        while (cursorEventID.moveToNext()) {
                                int eventID = cursorEventID.getInt(0);
                                deleteUri = ContentUris.withAppendedId(eventUri, eventID);
                                cr.delete(deleteUri, null, null);
                        }
                        cursorEventID.close();

                } catch (Exception e) {
                        Log.d("CALENDAR",String.valueOf(e.getMessage()));

                }
        }
        /**
         * Deletes one event by ID and returns the provider's count of deleted rows, which is 0
         * when nothing matched; exceptions here are not caught.
         */
        public static int deleteCalendarEntry(Context curActivity,long entryID) {
                int iNumRowsDeleted = 0;
                ContentResolver cr=         curActivity.getApplicationContext().getContentResolver();

                Uri eventsUri = Uri.parse(eventUriString);
                Uri eventUri = ContentUris.withAppendedId(eventsUri, entryID);
                iNumRowsDeleted = cr.delete(eventUri, null, null);

                return iNumRowsDeleted;
        }
}
