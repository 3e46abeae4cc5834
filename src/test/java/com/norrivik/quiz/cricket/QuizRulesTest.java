/*
 * Tests the quiz's rules through the app's static APIs: the shipped quiz file's shape, how the XML
 * parser treats present, empty and missing elements, how the controller draws questions without
 * repeats, and the bounds that the config and the saved-game manager keep. Each test gets a fresh
 * Robolectric application, and AppTest's @Before nulls the static state of the controller and the
 * preference classes. So QuizController starts with no quiz loaded, and no stage or level is
 * selected until a test sets one.
 */
package com.norrivik.quiz.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norrivik.quiz.cricket.config.ProjectConfig.QuizConfig;
import com.norrivik.quiz.cricket.config.ProjectConfig.StagesAndLevelsConfig;
import com.norrivik.quiz.cricket.controller.QuizController;
import com.norrivik.quiz.cricket.model.Option;
import com.norrivik.quiz.cricket.model.OptionType;
import com.norrivik.quiz.cricket.model.QuestionItem;
import com.norrivik.quiz.cricket.model.QuestionType;
import com.norrivik.quiz.cricket.parser.QuizXmlParser;
import com.norrivik.quiz.cricket.ps.GamePSManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/** The rules the quiz rests on: its data, the draw of questions, the stage and level bounds. */
@RunWith(RobolectricTestRunner.class)
public class QuizRulesTest extends AppTest {

    @Test
    public void theShippedQuizHasFourOptionsWithOneRightEach() {
        // The path comes from stage and level; on the pattern checked further down, (2, 3) gives
        // Chapter_2_Level_3/Quiz_2_3.xml.
        Vector<QuestionItem> items = QuizXmlParser.parse(app,
                QuizConfig.getFolderNameForCurrenQuiz(1, 1) + "/" + QuizConfig.getFileNameOfQuizFor(1, 1));

        // The file must hold at least as many questions as the level is set to ask.
        assertTrue(items.size() >= StagesAndLevelsConfig.getMaxQuestionsToAskFor(1, 1));
        int images = 0;
        for (QuestionItem item : items) {
            assertEquals(4, item.options.optionList.size());
            int right = 0;
            for (Option option : item.options.optionList) {
                right += option.isCorrect ? 1 : 0;
            }
            // The question text is the assertion message, so a failure names the question that has
            // no right option or more than one.
            assertEquals(item.question.value, 1, right);
            if (item.question.type == QuestionType.IMAGE) {
                images++;
                assertFalse(item.resourceFileName.isEmpty());
            }
        }
        // The shipped file has exactly one image question, and that question must name a non-empty
        // resource file.
        assertEquals(1, images);
    }

    @Test
    public void theParserFillsDefaultsAndLeavesMissingElementsNull() {
        // The fixture's three items cover a full element set, empty elements and missing elements.
        Vector<QuestionItem> items = QuizXmlParser.parse(app, "test/Quiz_shapes.xml");
        assertEquals(3, items.size());

        QuestionItem first = items.get(0);
        assertEquals("1", first.count);
        // A missing element leaves the field null, while an empty one gives "", as the second item
        // shows.
        assertNull("no res_file_name element", first.resourceFileName);
        assertEquals(QuestionType.IMAGE, first.question.type);
        assertEquals(OptionType.TEXT, first.options.type);
        assertFalse(first.options.optionList.get(0).isCorrect);
        assertTrue(first.options.optionList.get(1).isCorrect);
        assertTrue(first.moreInfo.isSupported);
        assertEquals("https://example.org/rules", first.moreInfo.link);

        QuestionItem second = items.get(1);
        assertEquals("", second.count);
        assertEquals("", second.resourceFileName);
        assertEquals(QuestionType.TEXT, second.question.type);
        assertEquals(OptionType.IMAGE, second.options.type);
        // An options element without option children leaves the list null, and a missing more-info
        // element leaves moreInfo null.
        assertNull(second.options.optionList);
        assertNull(second.moreInfo);

        QuestionItem third = items.get(2);
        // A missing question element gives a null question, while an options element without its
        // type attribute still yields an object whose type is null.
        assertNull(third.question);
        assertNotNull(third.options);
        assertNull(third.options.type);

        // Both a file with no items and a file that does not exist give null rather than an empty
        // vector, so callers must check for null.
        assertNull("no item", QuizXmlParser.parse(app, "test/Quiz_empty.xml"));
        assertNull("no file", QuizXmlParser.parse(app, "test/none.xml"));
    }

    @Test
    public void theControllerDrawsEachQuestionOnceAndKeepsCount() {
        // With no quiz loaded, a draw returns null and every count is zero.
        assertNull("no quiz loaded", QuizController.generateNewCurrentQuestionItem());
        assertEquals(0, QuizController.getCountOfNotAskedQuestionItems());
        assertEquals(0, QuizController.getTotalQuestionsAvailableForThisLevel());

        GamePSManager.setCurrentSelectedStage(app, 1);
        GamePSManager.setCurrentSelectedLevel(app, 1);
        // Loading reads the stage and level saved just above; the time of 50 matches
        // getMaxTimeToCompleteFor(1, 1) below.
        QuizController.loadCurrentQuiz(app, false);
        int total = QuizController.getCountOfNotAskedQuestionItems();
        assertEquals(50, QuizController.getTime());

        QuizController.generateNewCurrentQuestionItem();
        String putBack = QuizController.getCurrentQuestionItem().question.value;
        // Putting the drawn item back clears the current item and restores the not-asked count, so
        // that item can still be drawn.
        QuizController.addCurrentQuestionItemBackToNotAskedQuestionItemsList();
        assertNull(QuizController.getCurrentQuestionItem());
        assertEquals(total, QuizController.getCountOfNotAskedQuestionItems());

        Set<String> drawn = new HashSet<>();
        // Each pass draws one item and moves it to the asked list, so asked plus not-asked stays
        // at total; with a total of 10, the third pass leaves 3 asked and 7 not asked.
        for (int asked = 1; asked <= total; asked++) {
            assertNotNull(QuizController.generateNewCurrentQuestionItem());
            assertEquals(total, QuizController.getTotalQuestionsAvailableForThisLevel());
            assertTrue(drawn.add(QuizController.getCurrentQuestionItem().question.value));
            QuizController.addCurrentQuestionItemToAskedQuestionItemsList();
            assertEquals(asked, QuizController.getCountOfAskedQuestionItems());
            assertEquals(total - asked, QuizController.getCountOfNotAskedQuestionItems());
        }
        // The item put back earlier is among those drawn.
        assertTrue(drawn.contains(putBack));
        assertNull("nothing left to draw", QuizController.generateNewCurrentQuestionItem());
    }

    @Test
    public void stagesAndLevelsStayWithinTheConfiguredBounds() {
        assertEquals(1, StagesAndLevelsConfig.getMaxStagesOfTheGame());
        assertEquals(1, StagesAndLevelsConfig.getMaxLevelsOfGameStage(1));
        // A stage outside 1 to the maximum gives -1 rather than throwing.
        assertEquals(-1, StagesAndLevelsConfig.getMaxLevelsOfGameStage(0));
        assertEquals(-1, StagesAndLevelsConfig.getMaxLevelsOfGameStage(2));
        assertEquals(50, StagesAndLevelsConfig.getMaxTimeToCompleteFor(1, 1));
        assertEquals(-1, StagesAndLevelsConfig.getMaxTimeToCompleteFor(1, 2));
        assertEquals(-1, StagesAndLevelsConfig.getMaxQuestionsToAskFor(2, 1));
        assertTrue(StagesAndLevelsConfig.isValidLevel(1, 1));
        assertFalse(StagesAndLevelsConfig.isValidLevel(1, 0));
        assertFalse(StagesAndLevelsConfig.isValidLevel(2, 1));
        assertFalse(StagesAndLevelsConfig.isValidStage(0));
        assertEquals("Chapter_2_Level_3", QuizConfig.getFolderNameForCurrenQuiz(2, 3));
        assertEquals("Quiz_2_3.xml", QuizConfig.getFileNameOfQuizFor(2, 3));

        // With the preferences cleared, no stage is selected yet and -1 is read.
        assertEquals(-1, GamePSManager.getCurrentSelectedStage(app));
        GamePSManager.setCurrentSelectedLevel(app, 1);
        // A level is only kept when a valid stage is selected, so this earlier set is ignored.
        assertEquals("no level before a stage", -1, GamePSManager.getCurrentSelectedLevel(app));
        GamePSManager.setCurrentSelectedStage(app, 2);
        assertEquals(-1, GamePSManager.getCurrentSelectedStage(app));
        GamePSManager.setCurrentSelectedStage(app, 1);
        GamePSManager.setCurrentSelectedLevel(app, 2);
        assertEquals(-1, GamePSManager.getCurrentSelectedLevel(app));
        GamePSManager.setCurrentSelectedLevel(app, 1);
        assertEquals(1, GamePSManager.getCurrentSelectedLevel(app));
        GamePSManager.setCurrentSelectedStage(app, 0);
        // An invalid stage leaves the last valid stage in place instead of resetting it to -1.
        assertEquals("a bad stage keeps the last one", 1, GamePSManager.getCurrentSelectedStage(app));

        assertFalse(GamePSManager.getIsStageUnlocked(app, 2));
        // Unlock flags are stored for each stage and level pair, so unlocking level 2 of stage 1
        // leaves level 1 of stage 2 locked.
        GamePSManager.setLevelUnlocked(app, 1, 2, true);
        assertTrue(GamePSManager.getIsLevelUnlocked(app, 1, 2));
        assertFalse(GamePSManager.getIsLevelUnlocked(app, 2, 1));
    }
}
