/*
 * Starts the stage picker and the level picker directly; each lays out a scroll view of rows of
 * numbered buttons. onlyButton returns the single button the shipped config yields. A stage tap
 * stores stage 1 and level 1, a level tap stores level 1, and either tap finishes the picker and
 * opens the quiz. Before launching the level picker, the tests store stage 1 through
 * GamePSManager. Back from either picker opens Home.
 */
package com.norrivik.quiz.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;

import com.norrivik.quiz.cricket.ps.GamePSManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The stage and level pickers, started directly. */
@RunWith(RobolectricTestRunner.class)
public class ActivityStagesAndLevelsTest extends AppTest {

    /** The pickers' one button: the shipped config has one stage of one level. */
    private static Button onlyButton(Activity picker, int scrollViewId) {
        // The scroll view's first child holds the rows, and each row holds buttons. Asserting one
        // row with one button makes the test fail if the config grows.
        ViewGroup rows = (ViewGroup) ((ViewGroup) picker.findViewById(scrollViewId)).getChildAt(0);
        assertEquals(1, rows.getChildCount());
        ViewGroup row = (ViewGroup) rows.getChildAt(0);
        assertEquals(1, row.getChildCount());
        return (Button) row.getChildAt(0);
    }

    @Test
    public void pickingStageOneStoresStageAndLevelAndOpensTheQuiz() {
        ActivityStages stages = Robolectric.buildActivity(ActivityStages.class).setup().get();
        Button stage = onlyButton(stages, R.id.sv_for_stages);
        assertEquals("1", stage.getText().toString());
        assertTrue("stage 1 is always unlocked", stage.isEnabled());

        stage.performClick();

        // A stage tap stores level 1 as well as the stage.
        assertEquals(1, GamePSManager.getCurrentSelectedStage(app));
        assertEquals(1, GamePSManager.getCurrentSelectedLevel(app));
        assertTrue(stages.isFinishing());
        openNext(stages, ActivityQuiz.class);
    }

    @Test
    public void pickingLevelOneStoresItAndOpensTheQuiz() {
        GamePSManager.setCurrentSelectedStage(app, 1);
        ActivityLevels levels = Robolectric.buildActivity(ActivityLevels.class).setup().get();
        Button level = onlyButton(levels, R.id.sv_for_levels);
        assertEquals("1", level.getText().toString());
        assertTrue(level.isEnabled());

        level.performClick();

        assertEquals(1, GamePSManager.getCurrentSelectedLevel(app));
        assertTrue(levels.isFinishing());
        openNext(levels, ActivityQuiz.class);
    }

    @Test
    public void backFromEitherPickerGoesHome() {
        ActivityStages stages = Robolectric.buildActivity(ActivityStages.class).setup().get();
        assertTrue(pressBack(stages));
        assertTrue(stages.isFinishing());
        // Back finishes the stage picker and opens Home.
        openNext(stages, ActivityHome.class);

        GamePSManager.setCurrentSelectedStage(app, 1);
        ActivityLevels levels = Robolectric.buildActivity(ActivityLevels.class).setup().get();
        assertTrue(pressBack(levels));
        assertTrue(levels.isFinishing());
        // The level picker also sends back to Home, not to the stage picker.
        openNext(levels, ActivityHome.class);
    }
}
