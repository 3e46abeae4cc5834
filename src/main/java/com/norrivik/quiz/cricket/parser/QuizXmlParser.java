/*
 * Loads a quiz XML file from the app's assets into a Vector of QuestionItem objects, using the DOM
 * parser. parse opens and parses the asset, takes the first root element and passes its item
 * elements to extractQuestionItem. That method builds one QuestionItem per item, calling the
 * extract helpers for res_file_name, question, option_list and more_info_link. The result lives in
 * the static field mQuestionList, which every call shares and which parse resets to null on entry.
 * Any exception makes the result null.
 */
package com.norrivik.quiz.cricket.parser;

import android.content.Context;

import com.norrivik.lib.log.Logger;
import com.norrivik.lib.utils.StringUtils;
import com.norrivik.quiz.cricket.model.MoreInfo;
import com.norrivik.quiz.cricket.model.Option;
import com.norrivik.quiz.cricket.model.OptionType;
import com.norrivik.quiz.cricket.model.Options;
import com.norrivik.quiz.cricket.model.Question;
import com.norrivik.quiz.cricket.model.QuestionItem;
import com.norrivik.quiz.cricket.model.QuestionType;

import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.helpers.DefaultHandler;

public class QuizXmlParser extends DefaultHandler
{
    private static final String TAG = QuizXmlParser.class.getSimpleName();

    /**
     * Result under construction: parse sets it to null, and extractQuestionItem replaces it with a
     * new Vector only when at least one item element exists.
     */
    private static Vector<QuestionItem> mQuestionList;

    /**
     * Element and attribute names expected in the quiz XML; DOM getAttribute returns an empty
     * string, not null, for a missing attribute.
     */
    private static final String TAG_ROOT = "root";
    private static final String TAG_ITEM = "item";
    private static final String TAG_QUESTION = "question";
    private static final String TAG_OPTION_LIST = "option_list";
    private static final String TAG_OPTION = "option";
    private static final String TAG_MORE_INFO_LINK = "more_info_link";
    private static final String TAG_RES_FILE_NAME = "res_file_name";

    private static final String ATTR_COUNT = "count";
    private static final String ATTR_LINK = "link";
    private static final String ATTR_TYPE = "type";
    private static final String ATTR_VALUE = "value";
    private static final String ATTR_SUPPORTED = "supported";
    private static final String ATTR_IS_CORRECT = "isCorrect";

    /**
     * Returns null when the asset cannot be opened or parsed, when there is no root element, or
     * when root has no item descendants; otherwise returns a Vector with one entry per item
     * element.
     */
    public static Vector<QuestionItem> parse(Context context, String pathToResFileInAssets)
    {
        Logger.processLog(TAG, "parse(),pathToResFileInAssets:" + pathToResFileInAssets);

        // Reset first so that a list from an earlier call is never returned when this call finds
        // nothing.
        mQuestionList = null;

        try
        {
            DocumentBuilderFactory docBFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docBFactory.newDocumentBuilder();
            InputStream quizStream = context.getAssets().open(pathToResFileInAssets);
            Document doc;
            try
            {
                doc = docBuilder.parse(quizStream);
            }
            finally
            {
                // Closing in finally releases the stream even when parsing throws; the exception
                // still reaches the outer catch.
                quizStream.close();
            }

            if (doc != null)
            {
                doc.getDocumentElement().normalize();

                // Matches root elements at any depth in the document, so only the first one in
                // document order is used.
                NodeList rootNodeList = doc.getElementsByTagName(TAG_ROOT);

                if (rootNodeList != null && rootNodeList.getLength()>0)
                {
                    Element elementRoot = (Element) rootNodeList.item(0);

                    if(elementRoot == null)
                        return mQuestionList;

                    // Searches all descendants, so item elements nested anywhere under root are
                    // collected, not only direct children.
                    NodeList questionItemNodeList = elementRoot.getElementsByTagName(TAG_ITEM);
                    extractQuestionItem(questionItemNodeList);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing asset or malformed XML, discards the result, so a
            // list filled only part way is never returned.
            mQuestionList = null;
            e.printStackTrace();
        }

        return mQuestionList;
    }

    /**
     * With a null or empty node list this leaves mQuestionList unchanged, and parse has already
     * set it to null.
     */
    private static void extractQuestionItem(NodeList questionItemNodeList)
    {
        if(questionItemNodeList != null && questionItemNodeList.getLength()>0)
        {
            mQuestionList = new Vector<QuestionItem>();
            int totalItemCount = questionItemNodeList.getLength();

            for (int idx = 0; idx < totalItemCount; ++idx)
            {
                Element questionItemElement = (Element) questionItemNodeList.item(idx);

                if(questionItemElement != null)
                {
                    QuestionItem questionItem = new QuestionItem();
                    questionItem.count = questionItemElement.getAttribute(ATTR_COUNT);

                    // These lookups also search deeper descendants, and each single-value helper
                    // below uses only the first match.
                    NodeList resourceFileNameNodeList = questionItemElement.getElementsByTagName(TAG_RES_FILE_NAME);
                    questionItem.resourceFileName = extractResFileName(resourceFileNameNodeList);

                    NodeList questionNodeList = questionItemElement.getElementsByTagName(TAG_QUESTION);
                    questionItem.question = extractQuestion(questionNodeList);

                    NodeList optionNodeList = questionItemElement.getElementsByTagName(TAG_OPTION_LIST);
                    questionItem.options = extractOptions(optionNodeList);

                    NodeList moreInfoNodeList = questionItemElement.getElementsByTagName(TAG_MORE_INFO_LINK);
                    questionItem.moreInfo = extractMoreInfo (moreInfoNodeList);

                    // Items are appended in document order, so each index matches the item's
                    // position in the XML.
                    mQuestionList.add(questionItem);
                }
            }
        }
    }

    /**
     * Returns the value attribute of the first res_file_name element, or null when there is none.
     */
    private static String extractResFileName(NodeList imageNameNodeList)
    {
        String imgName = null;
        if(imageNameNodeList != null && imageNameNodeList.getLength()>0)
        {
            Element imgNameElement = (Element) imageNameNodeList.item(0);
            if(imgNameElement == null)
                return imgName;

            imgName = imgNameElement.getAttribute(ATTR_VALUE);
        }

        return imgName;
    }

    /**
     * Returns null when the item has no question element. Otherwise the type is matched
     * case-insensitively, so type="Audio" gives AUDIO, and any other or missing type falls back to
     * TEXT.
     */
    private static Question extractQuestion(NodeList questionNodeList)
    {
        Question question = null;
        if(questionNodeList != null && questionNodeList.getLength()>0)
        {
            Element questionElement = (Element) questionNodeList.item(0);
            if(questionElement == null)
                return question;

            question = new Question();
            String typeOfQuestion = questionElement.getAttribute(ATTR_TYPE);

            if(QuestionType.TEXT.name().equalsIgnoreCase(typeOfQuestion))
            {
                question.type = QuestionType.TEXT;
            } else if(QuestionType.IMAGE.name().equalsIgnoreCase(typeOfQuestion)) {
                question.type = QuestionType.IMAGE;
            } else if(QuestionType.AUDIO.name().equalsIgnoreCase(typeOfQuestion)) {
                question.type = QuestionType.AUDIO;
            } else {
                question.type = QuestionType.TEXT;
            }

            question.value = questionElement.getAttribute(ATTR_VALUE);
        }

        return question;
    }

    /**
     * Unlike the other helpers, this never returns null: with no option_list element it returns an
     * Options whose type and optionList are both null.
     */
    private static Options extractOptions(NodeList optionsNodeList)
    {
        Options options = new Options();
        if(optionsNodeList != null && optionsNodeList.getLength()>0)
        {
            Element optionsElement = (Element) optionsNodeList.item(0);
            if(optionsElement == null)
                return options;

            String optionsType = optionsElement.getAttribute(ATTR_TYPE);

            // Case-insensitive match, so "image" gives IMAGE; anything else, including an empty
            // type, gives TEXT.
            if(OptionType.TEXT.name().equalsIgnoreCase(optionsType))
            {
                options.type = OptionType.TEXT;
            } else if (OptionType.IMAGE.name().equalsIgnoreCase(optionsType)) {
                options.type = OptionType.IMAGE;
            } else {
                options.type = OptionType.TEXT;
            }

            NodeList optionNodeList = optionsElement.getElementsByTagName(TAG_OPTION);
            options.optionList = extractOption(optionNodeList);
        }

        return options;
    }

    /**
     * Returns null when there are no option elements, so an option_list that has a type but no
     * options leaves optionList null.
     */
    private static Vector<Option> extractOption(NodeList optionNodeList)
    {
        Vector<Option> optionList = null;
        if(optionNodeList != null && optionNodeList.getLength()>0)
        {
            optionList = new Vector<Option>();
            int totalOptionsCount = optionNodeList.getLength();

            for (int idx = 0; idx < totalOptionsCount; ++idx)
            {
                Element optionElement = (Element) optionNodeList.item(idx);

                if(optionElement != null)
                {
                    Option option = new Option();
                    option.value = optionElement.getAttribute(ATTR_VALUE);
                    option.isCorrect = StringUtils.parseBooleanSafely(optionElement.getAttribute(ATTR_IS_CORRECT),false);

                    // Options keep their XML order, and any number of them, including none, may be
                    // marked correct.
                    optionList.add(option);
                }
            }
        }

        return optionList;
    }

    /**
     * Returns null when the item has no more_info_link element; a missing link attribute gives an
     * empty string.
     */
    private static MoreInfo extractMoreInfo(NodeList moreInfoNodeList)
    {
        MoreInfo moreInfo = null;
        if(moreInfoNodeList != null && moreInfoNodeList.getLength()>0)
        {
            Element moreInfoElement = (Element) moreInfoNodeList.item(0);
            if(moreInfoElement == null)
            {
                return moreInfo;
            }
            moreInfo = new MoreInfo();
            moreInfo.isSupported = StringUtils.parseBooleanSafely(moreInfoElement.getAttribute(ATTR_SUPPORTED),false);
            moreInfo.link = moreInfoElement.getAttribute(ATTR_LINK);
        }

        return moreInfo;
    }
}
