/*
 * Keeps one quiz session in a static field and moves its questions between three places: a pool of
 * questions not yet asked, a single current question, and an asked list. loadCurrentQuiz must run
 * first. It either builds a new session from the question file for the selected stage and level,
 * or deserializes one saved earlier in app-private storage. A caller draws a random current
 * question, then files it as asked or puts it back in the pool. saveCurrentQuizState and
 * clearPersistedQuizStateIfAny write and delete the single saved file. Each method that reads or
 * changes the session checks for a missing session and then returns null, zero or false, or does
 * nothing.
 */
package com.norrivik.quiz.cricket.controller;

import android.content.Context;

import com.norrivik.lib.log.Logger;
import com.norrivik.quiz.cricket.config.ProjectConfig;
import com.norrivik.quiz.cricket.model.CurrentQuiz;
import com.norrivik.quiz.cricket.model.QuestionItem;
import com.norrivik.quiz.cricket.parser.QuizXmlParser;
import com.norrivik.quiz.cricket.ps.GamePSManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Random;
import java.util.Vector;

public class QuizController {
	private static final String TAG = QuizController.class.getSimpleName() ;

	/**
	 * Every method in the class reads this one field, so there is at most one quiz session per
	 * process. It is null until loadCurrentQuiz runs, and it stays null after a restore that finds
	 * no readable saved file.
	 */
	private static CurrentQuiz mCurrentQuiz ;
	
	/**
	 * Name of the single save file, placed directly under the app's files directory by
	 * getSerializedFilePath.
	 */
	private static final String FILE_NAME_SERIALIZE_CURRENT_QUIZ = "CURRENT_QUIZ" ;

	public static QuestionItem getCurrentQuestionItem() {

		QuestionItem currenQuestionItem = null;

		if (mCurrentQuiz == null) {

			Logger.processLog(TAG,"getCurrentQuestionItem(),Returning null,since controler itself is null!") ;
			
		} else {

			currenQuestionItem = mCurrentQuiz.currentQuestionItem ;
			
		}

		return currenQuestionItem;

	}
	
	/**
	 * Drops the current question without filing it anywhere, so it no longer counts toward
	 * getTotalQuestionsAvailableForThisLevel.
	 */
	public static void resetCurrentQuestionItem(){
		
		Logger.processLog(TAG,"resetCurrentQuestionItem()") ;
		
		if (mCurrentQuiz == null) {
			
			Logger.processLog(TAG,"resetCurrentQuestionItem(),Returning ,since controler itself is null!") ;

		} else {

			mCurrentQuiz.currentQuestionItem = null ;

			
		}
		
	}

	public static QuestionItem generateNewCurrentQuestionItem() {

		Logger.processLog(TAG,"generateNewCurrentQuestionItem()") ;
		
		QuestionItem newQuestionItem = null ;
		
		if (mCurrentQuiz == null) {

			Logger.processLog(TAG,"generateNewCurrentQuestionItem(),Returning null,since controler itself is null!") ;

		} else {
			
			// The current slot is cleared before drawing. A current question that was neither
			// filed as asked nor put back is lost from all three places, and with an empty pool
			// the method returns null.
			mCurrentQuiz.currentQuestionItem = null ;
			
			int countOfNotAskedQuestions = getCountOfNotAskedQuestionItems() ;
			
			if (countOfNotAskedQuestions > 0) {
				
				Random r = new Random() ;

				// nextInt(n) gives 0 to n-1. With 5 questions left, index 3 might be removed,
				// leaving 4, so a question cannot come up twice unless it is put back into the
				// pool.
				int iRand = r.nextInt(countOfNotAskedQuestions) ;
				
				mCurrentQuiz.currentQuestionItem = mCurrentQuiz.listOfNotAskedQuestionItems.remove(iRand) ;
				
			}

			newQuestionItem = mCurrentQuiz.currentQuestionItem ;

		}

		return newQuestionItem ;

	}

	public static void addCurrentQuestionItemToAskedQuestionItemsList(){
		
		Logger.processLog(TAG,"addCurrentQuestionItemToAskedQuestionItemsList()") ;
		
		if (mCurrentQuiz == null) {
			
			Logger.processLog(TAG,"addCurrentQuestionItemToAskedQuestionItemsList(),Returning,since controler itself is null!") ;

		} else if (mCurrentQuiz.currentQuestionItem == null){
			
			Logger.processLog(TAG,"addCurrentQuestionItemToAskedQuestionItemsList(),Returning,since current quiz itself is null!") ;

			return ;
			
		} else {
			
			// A restored session may lack the list, so it is created on demand before adding.
			if (mCurrentQuiz.listOfAskedQuestionItems == null) {
				mCurrentQuiz.listOfAskedQuestionItems = new Vector<QuestionItem>();
			}
			
			mCurrentQuiz.listOfAskedQuestionItems.add(mCurrentQuiz.currentQuestionItem) ;
			
			// Clearing the slot after filing keeps the question from being counted twice in the
			// total.
			mCurrentQuiz.currentQuestionItem = null ;
			
		}
		
	}

	public static void addCurrentQuestionItemBackToNotAskedQuestionItemsList(){
		
		Logger.processLog(TAG,"addCurrentQuestionItemBackToNotAskedQuestionItemsList()") ;
		
		if (mCurrentQuiz == null) {
			
			Logger.processLog(TAG,"addCurrentQuestionItemBackToNotAskedQuestionItemsList(),Returning,since controler itself is null!") ;

		} else if (mCurrentQuiz.currentQuestionItem == null){
			
			Logger.processLog(TAG,"addCurrentQuestionItemBackToNotAskedQuestionItemsList(),Returning,since current quiz itself is null!") ;

			return ;
			
		} else {
			
			// The question goes to the end of the pool and can be drawn again by a later random
			// pick.
			if (mCurrentQuiz.listOfNotAskedQuestionItems == null) {
				mCurrentQuiz.listOfNotAskedQuestionItems = new Vector<QuestionItem>();
			}
			
			mCurrentQuiz.listOfNotAskedQuestionItems.add(mCurrentQuiz.currentQuestionItem) ;
			
			mCurrentQuiz.currentQuestionItem = null ;
			
		}
		
	}
	
	public static boolean hasAnyAskedOrNotAskedQuestionItems() {

		boolean hasAny = false;

		if (mCurrentQuiz == null) {

			Logger.processLog(TAG,"hasAnyAskedOrNotAskedQuestionItems(false)-1") ;

		} else if (mCurrentQuiz.currentQuestionItem == null && mCurrentQuiz.listOfAskedQuestionItems == null && mCurrentQuiz.listOfNotAskedQuestionItems == null){

			Logger.processLog(TAG,"hasAnyAskedOrNotAskedQuestionItems(false)-2") ;

		} else {

			Logger.processLog(TAG,"hasAnyAskedOrNotAskedQuestionItems(true)" ) ;
			
			hasAny = true ;
			
		}
		
		return hasAny ;

	}

	public static int getCountOfAskedQuestionItems() {

		int iCount = 0;

		if (!hasAnyAskedOrNotAskedQuestionItems()) {

			Logger.processLog(TAG,"getCountOfAskedQuestionItems(0)") ;
			
		} else {

			if (mCurrentQuiz.listOfAskedQuestionItems == null) {

				iCount = 0;
				
			} else {

				iCount = mCurrentQuiz.listOfAskedQuestionItems.size();

			}
			
			Logger.processLog(TAG,"getCountOfAskedQuestionItems(" + iCount + ")") ;

		}
		
		return iCount;

	}
	
	public static int getTotalQuestionsAvailableForThisLevel() {
		
		// The current question is added separately because drawing removed it from the pool. For
		// example, 3 asked plus 6 not asked plus 1 current gives 10.
		int iTotal = getCountOfAskedQuestionItems() + getCountOfNotAskedQuestionItems() + (mCurrentQuiz == null || mCurrentQuiz.currentQuestionItem == null ? 0 : 1);
		
		Logger.processLog(TAG,"getTotalQuestionsAvailableForThisLevel():" + iTotal) ;

		return iTotal ;
		
	}
	
	/**
	 * Score, time and right-answer count are stored as given, with no range check. With no session
	 * loaded, the value is discarded.
	 */
	public static void setScore(int iScore) {

		Logger.processLog(TAG,"setScore(" + iScore + ")") ;

		if (mCurrentQuiz == null) {

			Logger.processLog(TAG,"setScore(),No valid current quiz instance..So unable to set score!") ;

		} else {

			mCurrentQuiz.score = iScore ;

		}

	}
	
	public static int getScore() {

		Logger.processLog(TAG,"getScore()") ;

		int iScore = 0;

		if (mCurrentQuiz == null) {

			Logger.processLog(TAG,"getScore(),No valid current quiz instance..So unable to get score!") ;

		} else {

			iScore = mCurrentQuiz.score ;

		}

		return iScore ;

	}
	
	public static void setTime(int iInSeconds) {

		Logger.processLog(TAG,"setTime(" + iInSeconds + ")") ;

		if (mCurrentQuiz == null) {

			Logger.processLog(TAG,"setTime(),No valid current quiz instance..So unable to set time!") ;

		} else {

			mCurrentQuiz.timeInSeconds = iInSeconds ;

		}

	}
	
	public static int getTime() {

		Logger.processLog(TAG,"getTime()") ;

		int iTime = 0;

		if (mCurrentQuiz == null) {

			Logger.processLog(TAG,"getTime(),No valid current quiz instance..So unable to get time!") ;

		} else {

			iTime = mCurrentQuiz.timeInSeconds ;

		}

		return iTime ;

	}
	
	public static void setCountOfRightAnswers(int iCount) {

		Logger.processLog(TAG,"setCountOfRightAnswers(" + iCount + ")") ;

		if (mCurrentQuiz == null) {

			Logger.processLog(TAG,"setCountOfRightAnswers(),No valid current quiz instance..So unable to set score!") ;

		} else {

			mCurrentQuiz.countOfRightAnswers = iCount ;

		}

	}
	
	public static int getCountOfRightAnswers() {

		Logger.processLog(TAG,"getCountOfRightAnswers()") ;

		int iCount = 0;

		if (mCurrentQuiz == null) {

			Logger.processLog(TAG,"getCountOfRightAnswers(),No valid current quiz instance..So unable to set score!") ;

		} else {

			iCount = mCurrentQuiz.countOfRightAnswers ;

		}

		return iCount ;

	}

	public static int getCountOfNotAskedQuestionItems() {

		int iCount = 0;

		if (!hasAnyAskedOrNotAskedQuestionItems()) {

			Logger.processLog(TAG,"getCountOfNotAskedQuestionItems(0)") ;
			
		} else {

			if (mCurrentQuiz.listOfNotAskedQuestionItems == null) {

				iCount = 0;
				
			} else {

				iCount = mCurrentQuiz.listOfNotAskedQuestionItems.size();

			}
			
			Logger.processLog(TAG,"getCountOfNotAskedQuestionItems(" + iCount + ")") ;

		}

		return iCount;

	}
	
	private static String getSerializedFilePath(Context context) {
		
		// A Context is required because the path is built from the app's private files directory.
		String sFilePath = context.getFilesDir().getPath() + File.separator
				+ FILE_NAME_SERIALIZE_CURRENT_QUIZ ;

		return sFilePath ;
		
	}

	public static CurrentQuiz loadCurrentQuiz(Context context, boolean bIsRestoreCall) {

		Logger.processLog(TAG, "loadCurrentQuiz(" + bIsRestoreCall + ")");

		// This new object is replaced on a restore call. In that case it is only used if restoring
		// does not overwrite the field, which it always does.
		mCurrentQuiz = new CurrentQuiz() ;
		
		if (bIsRestoreCall) {

			// The result is null when the file is missing or cannot be read, and later calls then
			// take their no-session fallbacks.
			mCurrentQuiz = restoreFromPersistedStateOfPreviousQuizIfAny(context) ;
			
		} else {
			
			//Clear old state
			clearPersistedQuizStateIfAny(context) ;
			
			// Stage and level are copied onto the session, so a saved and restored session still
			// carries them without asking GamePSManager again.
			int iStageNumber = GamePSManager.getCurrentSelectedStage(context) ;
			
			int iLevelNumber = GamePSManager.getCurrentSelectedLevel(context) ;
			
			mCurrentQuiz.currentLevel = iLevelNumber ;

			mCurrentQuiz.currentStage = iStageNumber ;

			mCurrentQuiz.listOfAskedQuestionItems = new Vector<QuestionItem>();
				
			// The asset path is the folder for this stage and level, then a slash, then the quiz
			// file name, both taken from ProjectConfig. The parsed questions become the whole
			// not-asked pool.
			Vector<QuestionItem> listOfNotAskedQuestionItems = QuizXmlParser.parse(
					context,
					ProjectConfig.QuizConfig.getFolderNameForCurrenQuiz(
							iStageNumber, iLevelNumber)
							+ "/"
							+ ProjectConfig.QuizConfig.getFileNameOfQuizFor(
									iStageNumber, iLevelNumber));

			mCurrentQuiz.listOfNotAskedQuestionItems = listOfNotAskedQuestionItems ;
			
			// The session time starts at the configured maximum for this stage and level.
			mCurrentQuiz.timeInSeconds = ProjectConfig.StagesAndLevelsConfig.getMaxTimeToCompleteFor(iStageNumber, iLevelNumber) ;
			
		}

		return mCurrentQuiz;

	}

	private static CurrentQuiz restoreFromPersistedStateOfPreviousQuizIfAny(Context context){
		
		Logger.processLog(TAG,"restoreFromPersistedStateOfPreviousQuizIfAny()") ;
		
		// Clearing first means any failure, such as a missing file or a class mismatch, leaves no
		// session instead of the blank one loadCurrentQuiz created.
		mCurrentQuiz = null ;

		FileInputStream fileInputStream = null ;
		ObjectInputStream objectInputStream = null ;
		
    	try {
    		
			fileInputStream = new FileInputStream(getSerializedFilePath(context)) ;
			objectInputStream = new ObjectInputStream(fileInputStream);
			
			// The cast requires the file to hold a serialized CurrentQuiz, which is what
			// saveCurrentQuizState writes. Any other content ends in the catch below.
			mCurrentQuiz = (CurrentQuiz) objectInputStream.readObject() ;
			
		} catch (Exception e) {
			
			Logger.processException(TAG, e) ;
			
		} finally {
			
			// Closed on every path, so a corrupt or outdated file leaves no handle open.
			try {
				if (objectInputStream != null) objectInputStream.close() ;
				if (fileInputStream != null) fileInputStream.close() ;
			} catch (Exception e) {
				Logger.processException(TAG, e) ;
			}
			
		}
		
		return mCurrentQuiz ;

	}
	
	public static void saveCurrentQuizState(Context context) {
		
		Logger.processLog(TAG,"saveCurrentQuizState()") ;
		
		if (mCurrentQuiz == null) {
			
			Logger.processLog(TAG,"saveCurrentQuizState(),Current state is a null!") ;
			
		} else {
			
	    	File file = new File(getSerializedFilePath(context)) ;
	    	// Any old file is deleted first so that createNewFile can return true. If creation
	    	// still fails, nothing is written and no exception is raised.
	    	if (file.exists()) file.delete() ;
	    			
	    	ObjectOutputStream objectOutputStream = null ;
	    	FileOutputStream fileOutput = null;
	    	
	    	try {
	    		
	    		boolean bCreated = file.createNewFile() ;
	    		
	    		if (bCreated) {

	    			fileOutput = new FileOutputStream(file) ;
	    			
	        		objectOutputStream = new ObjectOutputStream(fileOutput) ;
	
	        		// The whole object graph is written, including the question lists, the current
	        		// question, score, time and counters.
	        		objectOutputStream.writeObject(mCurrentQuiz) ;
	        		        	
	        		//Close the object for safty!
	        		
	        		objectOutputStream.close() ;
	    			
	    		}
	    		
	    	} catch(Exception e) {
	    		
	    		Logger.processException(TAG, e);
	    		
	    	} finally {

	    		//Let's be morally correct!
	    		try{
	    			
		    		// The streams are closed here on every path, including when writeObject
		    		// throws. Errors while flushing or closing are only logged.
		    		if (objectOutputStream != null) {
		    			objectOutputStream.flush() ;
		    			objectOutputStream.close();
		    		}
	    			if (fileOutput!= null) {
	    				fileOutput.flush() ;
	    				fileOutput.close();
	    			}			    			

	    		} catch (Exception e) {
	    			Logger.processException(TAG, e) ;
	    		}
	    		
	    	}
	    	
		}
		
	}
	
	/**
	 * loadCurrentQuiz calls this on a fresh start, so a later restore call cannot bring back the
	 * previous quiz.
	 */
	public static void clearPersistedQuizStateIfAny(Context context) {
		
		Logger.processLog(TAG,"clearPersistedQuizStateIfAny()") ;
		
    	File file = new File(getSerializedFilePath(context)) ;
    	if (file.exists()) file.delete() ;

		
	}
	

}
