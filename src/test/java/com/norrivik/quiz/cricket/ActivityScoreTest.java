/*
 * Exercises the score screen along with ScorePSManager's stored users and scores.
 * finishedAQuizOf700 stores stage 1, level 1 and a current-user score of 700, so every test starts
 * as if a quiz had just ended. The screen opens either with the save-score extra, which shows the
 * name form, or from Home's score button, which shows only the leaderboard. submit, listedRows and
 * latestAlertMessage read the form, the built rows and the alert texts. Later tests call
 * ScorePSManager directly to pin its rules on names, the fifty-entry limit, stage and level
 * checks, and invalid scores.
 */
package com.norrivik.quiz.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norrivik.quiz.cricket.ps.GamePSManager;
import com.norrivik.quiz.cricket.ps.ScorePSManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Save a score after a quiz, and the leaderboard. */
@RunWith(RobolectricTestRunner.class)
public class ActivityScoreTest extends AppTest {

    private ActivityScore score;

    @Before
    public void finishedAQuizOf700() {
        GamePSManager.setCurrentSelectedStage(app, 1);
        GamePSManager.setCurrentSelectedLevel(app, 1);
        // The 700 goes to the current user's working entry, not to a saved name; it is the score
        // the form offers to save.
        ScorePSManager.updateScoreForCurrentUser(app, 1, 1, 700);
    }

    private void openAfterQuiz() {
        // With this extra set to true the screen shows the save form; setup runs the activity
        // through create, start and resume.
        Intent intent = new Intent(app, ActivityScore.class).putExtra(ActivityScore.INTENT_EXTRA_SAVE_SCORE, true);
        score = Robolectric.buildActivity(ActivityScore.class, intent).setup().get();
    }

    private void openFromHome() {
        ActivityHome home = launchHome();
        home.findViewById(R.id.btn_home_score).performClick();
        // Home finishes as it opens the score screen, which comes up with no save extra.
        assertTrue(home.isFinishing());
        score = openNext(home, ActivityScore.class).get();
    }

    private boolean formShown() {
        return score.findViewById(R.id.rl_score_save_view).getVisibility() == View.VISIBLE;
    }

    private void submit(String name) {
        ((EditText) score.findViewById(R.id.et_score_username)).setText(name);
        score.findViewById(R.id.btn_score_submit).performClick();
        // Lets the alert or list update queued by the submit run before the caller checks it.
        idleFor(0);
    }

    private static String latestAlertMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        return shadowOf(alert).getMessage().toString();
    }

    /** The rows of the list as "rank name score", once the app has built them. */
    private List<String> listedRows() {
        ViewGroup holder = (ViewGroup) score.findViewById(R.id.sv_score_items_holder);
        // The list is built after the screen opens, so this waits for the holder's first child
        // before reading the rows.
        idleUntil(() -> holder.getChildCount() > 0);
        ViewGroup rows = (ViewGroup) holder.getChildAt(0);
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // A bare TextView is the no-scores message. Any other row is a layout whose rank, name
            // and score views are joined with spaces, e.g. "1 Asha 700".
            if (row instanceof TextView) {
                listed.add(((TextView) row).getText().toString());
            } else {
                listed.add(((TextView) row.findViewById(R.id.tv_score_user_rank)).getText() + " "
                        + ((TextView) row.findViewById(R.id.tv_score_user_name)).getText() + " "
                        + ((TextView) row.findViewById(R.id.tv_score_user_score)).getText());
            }
        }
        return listed;
    }

    private int labelsVisibility() {
        return score.findViewById(R.id.ll_score_label_view_holder).getVisibility();
    }

    @Test
    public void submittingANewNameSavesTheScoreAndListsIt() {
        openAfterQuiz();
        assertTrue(formShown());
        assertEquals("Your Score : 700",
                ((TextView) score.findViewById(R.id.tv_score_save_view_your_score_label)).getText().toString());

        submit("Asha");

        // A new name stores the current 700 at stage 1, level 1, closes the form and shows up as
        // rank 1 with the column labels visible.
        assertEquals("Successfully saved your score against :Asha", latestAlertMessage());
        assertEquals(700, ScorePSManager.getScoreForUser(app, "Asha", 1, 1));
        assertFalse(formShown());
        List<String> rows = listedRows();
        assertEquals(1, rows.size());
        assertEquals("1 Asha 700", rows.get(0));
        assertEquals(View.VISIBLE, labelsVisibility());
    }

    @Test
    public void anEmptyNameIsRefusedWithAnAlert() {
        openAfterQuiz();
        submit("");

        assertEquals("User name can't be empty!", latestAlertMessage());
        assertTrue(formShown());
        // Nothing is stored for an empty name. getAllUsers leaves out the current user's entry, so
        // the list stays empty.
        assertTrue(ScorePSManager.getAllUsers(app).isEmpty());
    }

    @Test
    public void aSavedNameAsksBeforeItsScoreIsReplaced() {
        ScorePSManager.updateScoreForUser(app, "Asha", 1, 1, 300);
        openAfterQuiz();

        // A name already saved with 300 brings up a confirm dialog. Cancel keeps 300, and a second
        // submit answered with Update replaces it with 700.
        submit("Asha");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cancel", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        assertEquals(300, ScorePSManager.getScoreForUser(app, "Asha", 1, 1));

        submit("Asha");
        ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals(700, ScorePSManager.getScoreForUser(app, "Asha", 1, 1));
        assertEquals("1 Asha 700", listedRows().get(0));
    }

    @Test
    public void cancelOrBackClosesTheFormThenBackGoesHome() {
        ScorePSManager.updateScoreForUser(app, "Ravi", 1, 1, 500);
        openAfterQuiz();
        // The cancel button closes the form and leaves the leaderboard in view.
        score.findViewById(R.id.btn_score_cancel).performClick();
        assertFalse(formShown());
        assertEquals("1 Ravi 500", listedRows().get(0));

        openAfterQuiz();
        // With the form open, the first back press only closes the form. The second back finishes
        // the screen and opens Home.
        assertTrue(pressBack(score));
        assertFalse(formShown());
        assertFalse(score.isFinishing());
        assertEquals("1 Ravi 500", listedRows().get(0));

        assertTrue(pressBack(score));
        assertTrue(score.isFinishing());
        openNext(score, ActivityHome.class);
    }

    @Test
    public void theLeaderboardListsSavedNamesHighestFirstWithoutTheCurrentUser() {
        ScorePSManager.updateScoreForUser(app, "Ravi", 1, 1, 500);
        ScorePSManager.updateScoreForUser(app, "Asha", 1, 1, 900);
        ScorePSManager.updateScoreForUser(app, "Joe", 1, 1, 200);

        // The current user holds 700 and would rank second if listed, so three rows ending at 200
        // show the working entry is left out.
        openFromHome();

        assertFalse(formShown());
        List<String> rows = listedRows();
        assertEquals(3, rows.size());
        assertEquals("1 Asha 900", rows.get(0));
        assertEquals("2 Ravi 500", rows.get(1));
        assertEquals("3 Joe 200", rows.get(2));
        assertEquals(View.VISIBLE, labelsVisibility());
    }

    @Test
    public void withNoSavedNamesTheLeaderboardSaysSo() {
        openFromHome();

        List<String> rows = listedRows();
        assertEquals(1, rows.size());
        assertEquals("No scores available! Play the quiz and try.", rows.get(0));
        assertEquals(View.INVISIBLE, labelsVisibility());
    }

    @Test
    public void onlyTheFiftyBestStayAndTheRestAreRemovedForGood() {
        for (int i = 1; i <= 53; i++) {
            // Stores scores 10 through 530. Ranked high to low, the 50th row is Player4 at 40, and
            // Player3, Player2 and Player1 fall outside.
            ScorePSManager.updateScoreForUser(app, "Player" + i, 1, 1, i * 10);
        }

        openFromHome();

        List<String> rows = listedRows();
        assertEquals(50, rows.size());
        assertEquals("1 Player53 530", rows.get(0));
        assertEquals("50 Player4 40", rows.get(49));
        // Building the list deletes the three extra names and their scores from storage too, not
        // just from the view.
        assertEquals(50, ScorePSManager.getAllUsers(app).size());
        assertFalse(ScorePSManager.isUserExists(app, "Player3"));
        assertTrue(ScorePSManager.isInvalidScore(ScorePSManager.getScoreForUser(app, "Player1", 1, 1)));
    }

    @Test
    public void theUserListMatchesWholeNamesAndRefusesTabsAndNewLines() {
        assertTrue(ScorePSManager.addUser(app, "Ann Lee"));
        assertTrue(ScorePSManager.addUser(app, "Ann"));
        assertFalse("no duplicates", ScorePSManager.addUser(app, "Ann"));
        // Both "Ann" and "Ann Lee" are stored, yet "An" is not found, so a lookup matches whole
        // names only. A tab or newline in a name makes addUser or updateScoreForUser refuse it.
        assertFalse(ScorePSManager.isUserExists(app, "An"));
        assertFalse(ScorePSManager.addUser(app, "tab\tname"));
        assertFalse(ScorePSManager.updateScoreForUser(app, "new\nline", 1, 1, 10));
        assertFalse(ScorePSManager.isUserExists(app, "new\nline"));

        ScorePSManager.removeUser(app, "Ann");
        assertTrue(ScorePSManager.isUserExists(app, "Ann Lee"));
        assertFalse(ScorePSManager.isUserExists(app, "Ann"));

        // the current user's working entry is kept apart from the saved names
        assertTrue(ScorePSManager.isUserExists(app, "Game_Joker"));
        assertEquals(1, ScorePSManager.getAllUsers(app).size());
        assertTrue(ScorePSManager.isCurrentUser("game_joker"));
    }

    @Test
    public void scoresNeedAValidStageAndLevelAndUnsavedOnesReadInvalid() {
        assertTrue(ScorePSManager.isInvalidScore(ScorePSManager.getScoreForUser(app, "Nobody", 1, 1)));
        // A score never saved reads invalid, while 0 counts as a real score.
        assertFalse(ScorePSManager.isInvalidScore(0));
        // Level 2 and stage 0 are refused, and so is an empty name. The stored 700 for the current
        // user only exists at stage 1, level 1; stage 2 reads invalid.
        assertFalse(ScorePSManager.updateScoreForUser(app, "Asha", 1, 2, 100));
        assertFalse(ScorePSManager.updateScoreForUser(app, "Asha", 0, 1, 100));
        assertFalse(ScorePSManager.updateScoreForUser(app, "", 1, 1, 100));
        assertFalse(ScorePSManager.isUserExists(app, "Asha"));
        assertTrue(ScorePSManager.isInvalidScore(ScorePSManager.getScoreForUser(app, "Game_Joker", 2, 1)));
        assertEquals(700, ScorePSManager.getScoreForCurrentUser(app, 1, 1));

        // Removing the current user with its history clears its 700, so that score reads invalid
        // afterwards.
        ScorePSManager.removeUserAndScoreHistory(app, "Game_Joker");
        assertTrue(ScorePSManager.isInvalidScore(ScorePSManager.getScoreForCurrentUser(app, 1, 1)));
        assertTrue(ScorePSManager.getAllUsers(app).isEmpty());
    }
}
