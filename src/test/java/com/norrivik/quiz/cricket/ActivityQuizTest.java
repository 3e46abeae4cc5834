/*
 * Drives the quiz screens through Home's Play and Resume buttons, answering by reading the current
 * question's options from QuizController, and checks the status bar, the option colours, the saved
 * score and the intent to the score screen. QuizController's static state is read and advanced
 * directly: the back test drains the questions left to compare them with the resumed quiz, and the
 * image tests edit a saved quiz so that only the IMAGE question remains.
 */
package com.norrivik.quiz.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrivik.quiz.cricket.controller.QuizController;
import com.norrivik.quiz.cricket.model.CurrentQuiz;
import com.norrivik.quiz.cricket.model.Option;
import com.norrivik.quiz.cricket.model.QuestionItem;
import com.norrivik.quiz.cricket.model.QuestionType;
import com.norrivik.quiz.cricket.ps.GamePSManager;
import com.norrivik.quiz.cricket.ps.ScorePSManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Play a quiz from Home to the score screen, and resume one left with back. */
@RunWith(RobolectricTestRunner.class)
public class ActivityQuizTest extends AppTest {

    private ActivityController<ActivityQuiz> quizController;
    private ActivityQuiz quiz;

    private void playFromHome() {
        ActivityHome home = launchHome();
        home.findViewById(R.id.btn_home_play).performClick();
        assertTrue(home.isFinishing());
        assertEquals(1, GamePSManager.getCurrentSelectedStage(app));
        assertEquals(1, GamePSManager.getCurrentSelectedLevel(app));
        openQuiz(home);
    }

    private void openQuiz(ActivityHome home) {
        quizController = openNext(home, ActivityQuiz.class);
        quiz = quizController.get();
        // The quiz fills in its question text after opening, so the test waits for it before any
        // read.
        idleUntil(() -> text(R.id.tv_question).length() > 0);
    }

    private String text(int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    private LinearLayout options() {
        return (LinearLayout) quiz.findViewById(R.id.ll_options_holder);
    }

    /** Taps the right or a wrong option of the question on screen and returns it. */
    private View answer(boolean right) {
        // Finds the index of the first option whose isCorrect matches, relying on the option views
        // being laid out in the order of optionList.
        int index = 0;
        for (Option option : QuizController.getCurrentQuestionItem().options.optionList) {
            if (option.isCorrect == right) {
                break;
            }
            index++;
        }
        View option = options().getChildAt(index);
        option.performClick();
        return option;
    }

    private static int backgroundResId(View view) {
        // Robolectric's drawable shadow tells which resource the background was made from: green
        // for right, red for wrong.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void aQuizOfTenAnswersEndsOnTheScoreScreenWithTheSaveForm() {
        playFromHome();
        // A new quiz starts at question 1 of 10 with score 0, a 50 second timer and four options.
        assertEquals("01 / 10", text(R.id.tv_status_question_no));
        assertEquals("0", text(R.id.tv_status_score));
        assertEquals("00:00:50", text(R.id.tv_status_timer));
        assertEquals(4, options().getChildCount());

        View right = answer(true);
        assertEquals(R.drawable.def_drawable_button_green_gradient, backgroundResId(right));
        // A right answer adds 100, and the next question follows after a delay that 400 ms of idle
        // time passes.
        assertEquals("100", text(R.id.tv_status_score));
        idleFor(400);
        assertEquals("02 / 10", text(R.id.tv_status_question_no));

        View wrong = answer(false);
        assertEquals(R.drawable.def_drawable_button_red_gradient, backgroundResId(wrong));
        // Once the question is answered, further taps are ignored, so the score stays at 100 after
        // the wrong answer.
        answer(true); // a second tap on the same question counts for nothing
        assertEquals("100", text(R.id.tv_status_score));
        idleFor(400);

        for (int number = 3; number <= 10; number++) {
            assertEquals(String.format("%02d / 10", number), text(R.id.tv_status_question_no));
            answer(true);
            idleFor(400);
        }

        assertTrue(quiz.isFinishing());
        Intent score = shadowOf(quiz).getNextStartedActivity();
        assertEquals(ActivityScore.class.getName(), score.getComponent().getClassName());
        assertTrue(score.getBooleanExtra(ActivityScore.INTENT_EXTRA_SAVE_SCORE, false));
        // Nine right answers of the ten at 100 each give 900, saved for stage 1, level 1; the
        // finished quiz can no longer be resumed.
        assertEquals(900, ScorePSManager.getScoreForCurrentUser(app, 1, 1));
        assertFalse(GamePSManager.getIsGameCanResume(app));
    }

    @Test
    public void theQuizEndsWhenTimeRunsOut() {
        playFromHome();
        // After 10 of the 50 seconds the timer reads 00:00:40 and the quiz is still open; 41 more
        // seconds make 51, past the limit, and the quiz ends.
        idleFor(10_000);
        assertEquals("00:00:40", text(R.id.tv_status_timer));
        assertNull(shadowOf(quiz).getNextStartedActivity());

        idleFor(41_000);
        assertTrue(quiz.isFinishing());
        Intent score = shadowOf(quiz).getNextStartedActivity();
        assertEquals(ActivityScore.class.getName(), score.getComponent().getClassName());
        assertTrue(score.getBooleanExtra(ActivityScore.INTENT_EXTRA_SAVE_SCORE, false));
    }

    @Test
    public void backSavesTheQuizAndHomesResumeGoesOnWhereItStopped() {
        playFromHome();
        answer(true);
        idleFor(400);
        answer(false);
        idleFor(400);
        // Extra idle time so the timer has counted down before its value is kept for comparison.
        idleFor(3000);
        int timeLeft = QuizController.getTime();

        // Back is consumed and ends the screen; once it is destroyed, the quiz is in the
        // CURRENT_QUIZ file and Home may resume it.
        assertTrue(pressBack(quiz));
        assertTrue(quiz.isFinishing());
        quizController.pause().stop().destroy();
        assertTrue(new File(app.getFilesDir(), "CURRENT_QUIZ").exists());
        assertTrue(GamePSManager.getIsGameCanResume(app));
        // back put the question on screen back among those left; these are what the app saved
        Set<String> left = new HashSet<>();
        // Collected into a set, so the order the controller hands them out in does not matter for
        // the comparison at the end.
        while (QuizController.generateNewCurrentQuestionItem() != null) {
            left.add(QuizController.getCurrentQuestionItem().question.value);
        }
        assertEquals(10, left.size());

        ActivityHome home = (ActivityHome) openNext(quiz, ActivityHome.class).get();
        View resume = home.findViewById(R.id.btn_home_resume);
        assertEquals(View.VISIBLE, resume.getVisibility());
        resume.performClick();
        assertTrue(home.isFinishing());
        openQuiz(home);

        // Resuming returns to question 3 with score 100, the time left when back was pressed, and
        // two questions counted as asked.
        assertEquals("03 / 10", text(R.id.tv_status_question_no));
        assertEquals("100", text(R.id.tv_status_score));
        assertEquals(timeLeft, QuizController.getTime());
        assertEquals(2, QuizController.getCountOfAskedQuestionItems());
        Set<String> resumed = new HashSet<>();
        resumed.add(QuizController.getCurrentQuestionItem().question.value);
        // The question on screen plus the rest drained from the controller must equal the set
        // taken at back.
        while (QuizController.generateNewCurrentQuestionItem() != null) {
            resumed.add(QuizController.getCurrentQuestionItem().question.value);
        }
        assertEquals(left, resumed);
    }

    @Test
    public void playWhileOfflineShowsTheAlertAndStaysHome() {
        // goOffline comes after launchHome, so Home opens normally and only the Play tap meets the
        // missing connection.
        ActivityHome home = launchHome();
        goOffline();

        home.findViewById(R.id.btn_home_play).performClick();
        idleFor(0);

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(home.getString(R.string.def_text_alert_dialog_msg_no_internet_connection),
                shadowOf(alert).getMessage().toString());
        assertFalse(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Saves a quiz whose only question left is the IMAGE one, naming the given picture. */
    private void saveQuizWithOnlyTheImageQuestionLeft(String picture) {
        GamePSManager.setCurrentSelectedStage(app, 1);
        GamePSManager.setCurrentSelectedLevel(app, 1);
        CurrentQuiz saved = QuizController.loadCurrentQuiz(app, false);
        QuestionItem image = null;
        // Keeps the last IMAGE item of the loaded quiz and names the given picture in it;
        // retainAll then drops every other question before the state is saved and marked
        // resumable.
        for (QuestionItem item : saved.listOfNotAskedQuestionItems) {
            if (item.question.type == QuestionType.IMAGE) {
                image = item;
            }
        }
        image.resourceFileName = picture;
        saved.listOfNotAskedQuestionItems.retainAll(Collections.singleton(image));
        QuizController.saveCurrentQuizState(app);
        GamePSManager.setGameCanResume(app, true);
    }

    private ImageView resumeAndShowTheImageQuestion(String picture) {
        saveQuizWithOnlyTheImageQuestionLeft(picture);
        ActivityHome home = launchHome();
        home.findViewById(R.id.btn_home_resume).performClick();
        openQuiz(home);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.ll_question_image_holder).getVisibility());
        return (ImageView) quiz.findViewById(R.id.iv_question);
    }

    @Test
    public void anImageQuestionShowsItsPictureFromTheLevelsAssets() {
        ImageView picture = resumeAndShowTheImageQuestion("cricket_bat.png");
        // the loading placeholder shows first, then the 64 x 48 picture
        idleUntil(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 64);
        assertEquals(48, ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void aMissingPictureShowsTheFailurePlaceholder() {
        ImageView picture = resumeAndShowTheImageQuestion("missing.png");
        // A picture missing from the assets makes the asset open fail, so ImageLoader sets the
        // failure resource, def_icon_no_image.
        idleUntil(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() == R.drawable.def_icon_no_image);
    }
}
