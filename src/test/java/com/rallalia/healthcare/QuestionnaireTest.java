/*
 * Covers the self-assessment pager, reached from the bottom navigation, and the chat screen,
 * reached from a home tile. The assessment helpers find the page on screen by its counter text.
 * They answer by tapping an option row or by typing into the text box and pressing its Next
 * button, and they read answers back from the preview dialog's rows. The tests check a full
 * submission stored on the test server, the rules that refuse an empty text answer or an
 * incomplete set, sending a chat message, and filtering profiles by department or designation.
 */
package com.rallalia.healthcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.rallalia.healthcare.ui.home.HomeFragment;
import com.rallalia.healthcare.ui.questionnaire.QuestionnaireFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Self-assessment and questionnaire chat. */
public class QuestionnaireTest extends AppTestBase {

    private static ViewPager openAssessment(Main2Activity main) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.qiestionnairePageFragment);
        waitFor(() -> {
            ViewPager p = main.findViewById(R.id.view_pager);
            return p != null && p.getAdapter() != null && p.getAdapter().getCount() == 5;
        });
        return main.findViewById(R.id.view_pager);
    }

    /** The option rows (or the text box and its Next button) of the page on screen. */
    private static LinearLayout options(ViewPager pager) {
        // ViewPager keeps neighbouring pages as children too, so the visible page is found by its
        // counter: current item 2 gives "3/5".
        String counter = (pager.getCurrentItem() + 1) + "/5";
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (counter.contentEquals(((TextView) page.findViewById(R.id.current_totalQue)).getText())) {
                return page.findViewById(R.id.optionLayout);
            }
        }
        throw new AssertionError("no page " + counter);
    }

    private static void answerText(ViewPager pager, String text) {
        // On a text question the option area holds one group whose first child is the text box and
        // whose second is its Next button.
        ViewGroup box = (ViewGroup) options(pager).getChildAt(0);
        ((EditText) box.getChildAt(0)).setText(text);
        click(box.getChildAt(1));
    }

    /** The answer the preview shows in the given row, scrolled into view as a user would. */
    private static String answerShown(RecyclerView rows, int position) {
        // The preview list only creates rows it lays out, so a row further down must be scrolled
        // to before its view holder exists.
        rows.scrollToPosition(position);
        waitFor(() -> rows.findViewHolderForAdapterPosition(position) != null);
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.txtAns)).getText().toString();
    }

    @Test
    public void answeringEveryQuestionSubmitsThemAndGoesHome() {
        Main2Activity main = login("priya.sharma@rallalia.com", "Priya@123");
        ViewPager pager = openAssessment(main);
        // The option row to tap on each of the first four questions; the fifth takes typed text.
        int[] tap = {1, 0, 1, 2};
        for (int q = 0; q < 4; q++) {
            click(options(pager).getChildAt(tap[q]));
            int next = q + 1;
            // Each tap advances the pager on its own; next is copied into a local so the lambda
            // can capture it.
            waitFor(() -> pager.getCurrentItem() == next);
        }
        answerText(pager, "98.6");
        View submit = main.findViewById(R.id.submit_feedback);
        waitFor(() -> submit.getVisibility() == View.VISIBLE);
        click(submit);

        Dialog preview = ShadowDialog.getLatestDialog();
        RecyclerView rows = preview.findViewById(R.id.recycleviewsearch);
        assertEquals(5, rows.getAdapter().getItemCount());
        // Question 1 had option row 1 tapped and question 4 row 2; the preview shows them as text
        // after the "ANS: " prefix.
        assertEquals("ANS: No", answerShown(rows, 0));
        assertEquals("ANS: Not sure", answerShown(rows, 3));
        assertEquals("ANS: 98.6", answerShown(rows, 4));
        click(preview.findViewById(R.id.btnSubmit));

        waitFor(() -> "Self Assessment Done Successfully!".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray saved = server.assessments();
        assertEquals(5, saved.size());
        String[] answers = {"2", "3", "6", "9", "98.6"};
        for (int i = 0; i < 5; i++) {
            // Answers are stored in question order with ids 1 to 5, and the typed answer is stored
            // just as entered.
            assertEquals(i + 1, saved.get(i).getAsJsonObject().get("questionId").getAsInt());
            assertEquals(answers[i], saved.get(i).getAsJsonObject().get("answer").getAsString());
        }
        assertTrue(!preview.isShowing());
        waitFor(() -> currentFragment(main) instanceof HomeFragment);

        // Back from home must return to the assessment with its five pages loaded again.
        main.onBackPressed();
        // idleFor advances the main looper clock by 100 ms, so work posted with a delay runs as
        // well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> {
            ViewPager p = main.findViewById(R.id.view_pager);
            return p != null && p.getAdapter() != null;
        });
        assertEquals(5, ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void anUnansweredQuestionBlocksThePreviewAndAnEmptyTextIsRefused() {
        Main2Activity main = login("rahul.verma@rallalia.com", "Rahul@123");
        ViewPager pager = openAssessment(main);
        for (int i = 0; i < 4; i++) {
            // Next moves on without an answer, so four clicks reach the fifth page, index 4, with
            // every question left unanswered.
            click(main.findViewById(R.id.btnNext));
        }
        assertEquals(4, pager.getCurrentItem());
        answerText(pager, "");
        EditText box = (EditText) ((ViewGroup) options(pager).getChildAt(0)).getChildAt(0);
        assertEquals("Please Enter Answer!", box.getError().toString());
        View next = main.findViewById(R.id.btnNext);
        // After the error is set, focus must still be able to move to the Next button.
        next.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(next.isFocused());
        answerText(pager, "99");
        View submit = main.findViewById(R.id.submit_feedback);
        waitFor(() -> submit.getVisibility() == View.VISIBLE);
        click(submit);
        assertEquals("Please provide all assessment feedback !", ShadowToast.getTextOfLatestToast());
        Dialog latest = ShadowDialog.getLatestDialog();
        // Either no dialog was shown, or the latest one is not the preview, which is the one with
        // a btnSubmit view.
        assertTrue(latest == null || latest.findViewById(R.id.btnSubmit) == null);
        assertEquals(0, server.assessments().size());
    }

    @Test
    public void chatShowsASentMessage() {
        Main2Activity main = login("anil.kumar@rallalia.com", "Pass@123");
        openTile(main, "Questionnaire Chat");
        assertTrue(currentFragment(main) instanceof QuestionnaireFragment);
        View chat = currentFragment(main).getView();
        RecyclerView list = chat.findViewById(R.id.recycleviewsearch);
        // The list holds one message before anything is sent.
        assertEquals(1, list.getAdapter().getItemCount());
        click(chat.findViewById(R.id.imgbtn));
        // Sending with an empty box adds nothing to the list.
        assertEquals(1, list.getAdapter().getItemCount());
        ((EditText) chat.findViewById(R.id.editText)).setText("Is the cafeteria open on Saturday?");
        click(chat.findViewById(R.id.imgbtn));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("", ((EditText) chat.findViewById(R.id.editText)).getText().toString());
        // The adapter count changes at once, but rows are laid out later, so the test waits for
        // two child views.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("sam ", ((TextView) list.getChildAt(0).findViewById(R.id.message_body)).getText().toString());
        assertEquals("Is the cafeteria open on Saturday?",
                ((TextView) list.getChildAt(1).findViewById(R.id.message_body)).getText().toString());
    }

    @Test
    public void chatFilterPicksADepartmentAndListsTheMatchingProfiles() {
        Main2Activity main = login("anil.kumar@rallalia.com", "Pass@123");
        openTile(main, "Questionnaire Chat");
        View chat = currentFragment(main).getView();
        click(chat.findViewById(R.id.txtfilter));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.layout_filters).getVisibility());
        TextView dept = chat.findViewById(R.id.txt_dept);
        waitFor(() -> {
            // The department list may still be loading, so the field is clicked on each check
            // until its popup shows.
            click(dept);
            return chat.findViewById(R.id.hidePopup).getVisibility() == View.VISIBLE;
        });
        ((ListView) chat.findViewById(R.id.popup_list)).performItemClick(null, 2, 2);
        click(chat.findViewById(R.id.confirm));
        assertEquals("Finance", dept.getText().toString());
        click(chat.findViewById(R.id.btnApply));
        TextView count = chat.findViewById(R.id.txtsearchresult_size);
        waitFor(() -> "Total Search Result : 1".equals(count.getText().toString()));
        RecyclerView list = chat.findViewById(R.id.recycleviewsearch);
        // Child 0 is the opening message and results follow it, so one result gives two children.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Rahul Verma", ((TextView) list.getChildAt(1).findViewById(R.id.message_body)).getText().toString());

        click(chat.findViewById(R.id.txtfilter));
        click(chat.findViewById(R.id.txt_clear));
        // Clear puts the hint text back, so the department filter no longer narrows the
        // designation search.
        assertEquals("Search by Department", dept.getText().toString());
        ((EditText) chat.findViewById(R.id.edt_designation)).setText("Manager");
        click(chat.findViewById(R.id.btnApply));
        waitFor(() -> "Total Search Result : 2".equals(count.getText().toString()));
        assertEquals(3, list.getAdapter().getItemCount());
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("Priya Sharma", ((TextView) list.getChildAt(1).findViewById(R.id.message_body)).getText().toString());
        assertEquals("Rahul Verma", ((TextView) list.getChildAt(2).findViewById(R.id.message_body)).getText().toString());
    }
}
