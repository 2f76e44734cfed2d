package edu.dorvimex.step.step.controller.utilities;

import android.content.res.Resources;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UtilityFunction {
    public static float dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        return (dp * scale + 0.5f);
    }


    public static float sp2px(Resources resources, float sp) {
        final float scale = resources.getDisplayMetrics().scaledDensity;
        return sp * scale;
    }

    /**
     * Despite its name, this returns true only when the date falls on today's calendar day in the
     * local time zone.
     */
    public static boolean IsThisDatelieInSameWeek(String dateString){
        Calendar currentWeek = Calendar.getInstance();
        Calendar dateWiseWeek = Calendar.getInstance();
        Date dateFromTime = null;

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            // On a parse failure dateFromTime stays null and the format call below throws.
            dateFromTime = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat formatToJustHaveDate = new SimpleDateFormat("dd/MM/yyyy");
        String justDate = formatToJustHaveDate.format(dateFromTime);
        String today = formatToJustHaveDate.format(new Date());

        if (today.equals(justDate)){
            return true;
        } else{
            return false;
        }

    }

    /**
     * Both dates are compared by YEAR and WEEK_OF_YEAR in the default locale, so the week start
     * day follows the locale.
     */
    public static boolean doesTheseDatesLiesInSameWeek(String d1,String d2)
    {

        Calendar currentWeek = Calendar.getInstance();
        Calendar dateWiseWeek = Calendar.getInstance();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            Date dateFromTime_1 = dateFormat.parse(d1);
            Date dateFromTime_2 = dateFormat.parse(d2);
            dateWiseWeek.setTime(dateFromTime_1);
            currentWeek.setTime(dateFromTime_2);
        } catch (ParseException e) {
            // If either date fails to parse, that calendar keeps the current time, so a bad input
            // is compared as now.
            e.printStackTrace();
        }

        int year1=  dateWiseWeek.get(Calendar.YEAR);
        int week1= dateWiseWeek.get(Calendar.WEEK_OF_YEAR);

        int year2= currentWeek.get(Calendar.YEAR);
        int week2= currentWeek.get(Calendar.WEEK_OF_YEAR);

        // Near New Year a week can span two YEAR values, so dates in the same locale week can
        // still return false.
        if ((year1==year2) && (week1==week2))
            return  true;

        return false;
    }

    public static int getNoOfWeek(String d1,String d2)
    {
        Calendar date1 = Calendar.getInstance();
        Calendar date2 = Calendar.getInstance();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date dateFromTime_1 = null;
        Date dateFromTime_2 = null;
        try {
            dateFromTime_1 = dateFormat.parse(d1);
            dateFromTime_2 = dateFormat.parse(d2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // clear() followed by setTime leaves the full instant from the parsed date.
        date1.clear();
        date1.setTime(dateFromTime_1);

        date2.clear();
        date2.setTime(dateFromTime_2);

        long diff = date2.getTimeInMillis() - date1.getTimeInMillis();
        // Daylight saving shifts make some day spans 23 or 25 hours, so dayDiff may be fractional.
        float dayDiff = diff / (24 * 60 * 60 * 1000f);
        float weekDiff = dayDiff / (float) 7.0;
        // Counts weeks starting from 1: 0 to 6 days apart gives 1, 7 days gives 2. Negative spans
        // under a week also truncate toward zero, giving 1.
        return (int)(weekDiff)+1;
    }


    public static boolean isItBefore4thMay() {
        Date d = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String date = df.format(d);
        String[] s1 = date.split("-");
        int month = Integer.parseInt(s1[1]);
        int day = Integer.parseInt(s1[2]);
        // Compares only month and day, so any day outside May returns true, including later
        // months.
        if (month == 5 && day >= 4) {
            return false;
        } else {
            return true;
        }

    }


    public static String getFormattedString(String dateString)
    {
        String dateFormattedString;

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        Date dateFromTime = null;
        try {
            dateFromTime = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparseable input is returned unchanged rather than reformatted.
            return dateString;
        }

        SimpleDateFormat formatToJustHaveDate = new SimpleDateFormat("dd/MM/yyyy");
        dateFormattedString = formatToJustHaveDate.format(dateFromTime);

        return  dateFormattedString;
    }


    public static String getFormattedStringday(String dateString)
    {
        String dateFormattedString;

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        Date dateFromTime = null;
        try {
            dateFromTime = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return dateString;
        }

        // Day name uses the default locale, e.g. "Monday" in English.
        SimpleDateFormat formatToJustHaveDate = new SimpleDateFormat("EEEE");
        dateFormattedString = formatToJustHaveDate.format(dateFromTime);

        return  dateFormattedString;
    }


}
