package edu.dorvimex.step.step.view.activities.entry_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.dorvimex.step.step.controller.utilities.ApplicationUtils;
import edu.dorvimex.step.step.controller.utilities.ExtensionsKt;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/** The date rules the lesson plan's weeks and day cards rest on, and the MCQ screens' pictures. */
public class EntryRulesTest {

    @Test
    public void lessonPlanDateRules() {
        // Weeks counted from 1: under 7 days apart is 1, 7 days is 2, 18 days is 3
        assertEquals(1, ApplicationUtils.getNoOfWeek("2026-12-07T00:00:00", "2026-12-11T00:00:00"));
        assertEquals(2, ApplicationUtils.getNoOfWeek("2026-12-07T00:00:00", "2026-12-14T00:00:00"));
        assertEquals(3, ApplicationUtils.getNoOfWeek("2026-12-07T00:00:00", "2026-12-25T00:00:00"));
        // Day cards: date and day name; text that is no date stays as it is
        assertEquals("21/12/2026", ApplicationUtils.getFormattedString("2026-12-21T00:00:00"));
        assertEquals("21 Dec", ApplicationUtils.getFormattedString("21 Dec"));
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            assertEquals("Monday", ApplicationUtils.getFormattedStringday("2026-12-21T00:00:00"));
        } finally {
            Locale.setDefault(locale);
        }
        // The lesson plan opens on the week that holds today
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        assertTrue(ExtensionsKt.IsThisDatelieInSameWeek(format.format(new Date())));
        assertFalse(ExtensionsKt.IsThisDatelieInSameWeek(
                format.format(new Date(System.currentTimeMillis() - 8L * 24 * 3600 * 1000))));
    }

    @Test
    public void datesInAnotherForm() {
        // Not today, and a span with such a date counts one week
        assertFalse(ApplicationUtils.isToday("21/12/2026"));
        assertFalse(ExtensionsKt.IsThisDatelieInSameWeek("21/12/2026"));
        assertEquals(1, ApplicationUtils.getNoOfWeek("2026-12-07T00:00:00", "21/12/2026"));
    }

    @Test
    public void everyPictureOfALine() {
        assertEquals(Arrays.asList("a.svg", "b.svg"),
                ExtensionsKt.getImagesSources("<p><img src=\"a.svg\"> or <img src=\"b.svg\"></p>"));
    }
}
