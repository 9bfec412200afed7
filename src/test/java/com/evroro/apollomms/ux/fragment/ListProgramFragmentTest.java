/*
 * Checks the monthly programme list and the display screen it opens. The test signs in, downloads,
 * and opens the list from home. It expects one programme and taps it. It then checks the display
 * screen's name, its date range and its single image, and reads the document and video intents
 * that two taps start. After a rotation it checks the programme name again. The static helpers row
 * and text are shared with other tests, which import them.
 */
package com.evroro.apollomms.ux.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evroro.apollomms.ApolloTestBase;
import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ListProgramFragmentTest extends ApolloTestBase {

    /** The i-th row of a list, laid out. */
    static View row(RecyclerView list, int i) {
        // RecyclerView creates view holders only once it is measured and laid out, so the list
        // gets an exact 1080 by 1920 size first. Without this step,
        // findViewHolderForAdapterPosition returns null for every position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // A position that does not fit in the 1920-pixel height has no holder, and reading
        // itemView then throws a NullPointerException.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View view, int id) {
        // The view with this id must be a TextView, or the cast throws.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void programmesOfTheMonthListAndOpenTheirStructure() throws Exception {
        MainActivity main = signIn("sm01", "123456");
        download(main);

        click(main.findViewById(R.id.home_program_list));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycleview_customer);
        // The adapter is set some time after the click, so the item count can only be read once it
        // exists.
        waitFor(() -> list.getAdapter() != null);
        // this month: TB01 (TB00 ran a year ago)
        assertEquals(1, list.getAdapter().getItemCount());
        click(row(list, 0));

        ProgramDisplayFragment display = (ProgramDisplayFragment) main.getSupportFragmentManager()
                .findFragmentByTag(ProgramDisplayFragment.class.getSimpleName());
        DateTimeFormatter dmy = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        // The expected period runs from the first day of the current month to the last day of the
        // next month. Adding two months and subtracting one day lands on that last day whatever
        // its length.
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        assertEquals("Trưng bày Apollo Gold tại nhà thuốc", display.tvProgram.getText().toString());
        assertEquals(first.format(dmy) + " - " + first.plusMonths(2).minusDays(1).format(dmy),
                display.tvTimeDisplay.getText().toString());
        assertEquals(1, display.recycleview_image.getAdapter().getItemCount());

        click(display.tvFile);
        // getNextStartedActivity removes the intent it returns, so each tap's intent is read once,
        // in tap order.
        Intent document = shadowOf(main).getNextStartedActivity();
        // The file link is built on the fake server's base URL, so the expected value follows
        // wherever the server runs.
        assertEquals(server.url() + "Files/Display/TB01_co_cau.pdf", document.getDataString());
        click(display.tvYoutube);
        assertEquals("https://video.apollo.example/TB01", shadowOf(main).getNextStartedActivity().getDataString());

        // turned, the structure keeps its programme
        display = (ProgramDisplayFragment) rotate().getSupportFragmentManager().findFragmentByTag(ProgramDisplayFragment.class.getSimpleName());
        assertEquals("Trưng bày Apollo Gold tại nhà thuốc", display.tvProgram.getText().toString());
    }
}
