/*
 * Stores question inputs together with their answers, as a parent row plus child rows in
 * MyAnswerQuestionInputDao joined by the answer's InputId. Saving writes the parent first so its
 * row id can be stamped on each answer before the answer is inserted, all in one transaction.
 * Loading reads each parent and fetches its answers by that id, and deleting removes the answers
 * before the parent.
 */
package com.valdeto.jaftradetool.database;

import com.valdeto.jaftradetool.AnswerQuestionInput;
import com.valdeto.jaftradetool.AnswerQuestionsInput;
import com.valdeto.jaftradetool.DaoSession;
import com.valdeto.jaftradetool.models.AnswerQuestionsInputToSend;

import java.util.List;

public class MyAnswerQuestionsInputDao
{
    private static DaoSession mDaoSession;

    public MyAnswerQuestionsInputDao (DaoSession daoSession)
    {
        mDaoSession = daoSession;
    }

    /**
     * Runs one answer query per parent; with three parents that is one load plus three queries.
     */
    public static List<AnswerQuestionsInput> loadAllMyAnswerQuestionsInputFromDb ()
    {
        List <AnswerQuestionsInput> answerQuestionsInputList = mDaoSession.getAnswerQuestionsInputDao().loadAll();

        if (answerQuestionsInputList != null)
        {
            List<AnswerQuestionInput> list;

            for (AnswerQuestionsInput input : answerQuestionsInputList)
            {
                list = MyAnswerQuestionInputDao.loadAllMyAnswerQuestionInputsFromInputIdFromDb(input.getId());

                for (AnswerQuestionInput answer : list)
                {
                    // Clearing InputId changes only the returned objects; nothing here writes it
                    // back, so the stored answers keep their link.
                    answer.setInputId(null);
                }

                input.setAnswers(list);
            }
        }

        return answerQuestionsInputList;
    }

    /**
     * Works like loadAllMyAnswerQuestionsInputFromDb, but hands the loaded rows back typed as the
     * send model.
     */
    public static List<AnswerQuestionsInputToSend> loadAllMyAnswerQuestionsInputToSendFromDb ()
    {
        List <AnswerQuestionsInput> answerQuestionsInputList = mDaoSession.getAnswerQuestionsInputDao().loadAll();

        List <AnswerQuestionsInputToSend> answerQuestionsInputToSendList = (List<AnswerQuestionsInputToSend>) (Object) answerQuestionsInputList;

        if (answerQuestionsInputToSendList != null)
        {
            List<AnswerQuestionInput> list;

            for (AnswerQuestionsInputToSend input : answerQuestionsInputToSendList)
            {
                list = MyAnswerQuestionInputDao.loadAllMyAnswerQuestionInputsFromInputIdFromDb(input.getId());

                for (AnswerQuestionInput answer : list)
                {
                    answer.setInputId(null);
                }

                input.setAnswers(list);
            }
        }

        return answerQuestionsInputToSendList;
    }

    public static void insertAnswerQuestionsInputListInDB (final List<AnswerQuestionsInput> answerQuestionsInputList)
    {
        mDaoSession.runInTx
        (
            new Runnable()
            {
                @Override
                public void run ()
                {
                    populateAnswerQuestionsInputListInDB(answerQuestionsInputList);
                }
            }
        );
    }

    private static void populateAnswerQuestionsInputListInDB (final List <AnswerQuestionsInput> answerQuestionsInputList)
    {
        AnswerQuestionInput answer;

        for (int i=0; i<answerQuestionsInputList.size(); i++)
        {
            AnswerQuestionsInput answerQuestionsInput = answerQuestionsInputList.get(i);

            // insertOrReplace returns the parent's row id, which becomes the InputId of its
            // answers. When the parent already has an id, that same id comes back, and answers
            // already linked to it are not removed here.
            Long id = mDaoSession.insertOrReplace(answerQuestionsInput);

            // A null answer list stores only the parent; an empty one behaves the same.
            if (answerQuestionsInput.getAnswers() != null)
            {
                for (int j=0; j<answerQuestionsInput.getAnswers().size(); j++)
                {
                    answer = answerQuestionsInput.getAnswers().get(j);

                    answer.setInputId(id);

                    MyAnswerQuestionInputDao.populateAnswerQuestionInputInDB(answer);
                }
            }
        }
    }

    /**
     * Single-item form of insertAnswerQuestionsInputListInDB: the parent and all its answers
     * commit or roll back together.
     */
    public static void insertAnswerQuestionsInputInDB (final AnswerQuestionsInput answerQuestionsInput)
    {
        mDaoSession.runInTx
        (
            new Runnable()
            {
                @Override
                public void run ()
                {
                    populateAnswerQuestionsInputInDB(answerQuestionsInput);
                }
            }
        );
    }

    private static void populateAnswerQuestionsInputInDB (final AnswerQuestionsInput answerQuestionsInput)
    {
        AnswerQuestionInput answer;

        Long id = mDaoSession.insertOrReplace(answerQuestionsInput);

        if (answerQuestionsInput.getAnswers() != null)
        {
            for (int j=0; j<answerQuestionsInput.getAnswers().size(); j++)
            {
                answer = answerQuestionsInput.getAnswers().get(j);

                answer.setInputId(id);

                MyAnswerQuestionInputDao.populateAnswerQuestionInputInDB(answer);
            }
        }
    }

    /**
     * Answers are deleted first by the parent's id, then the parent itself; the two steps are not
     * wrapped in a transaction.
     */
    public static void deleteAnswerQuestionsInput (final AnswerQuestionsInput answerQuestionInput)
    {
        MyAnswerQuestionInputDao.deleteAllAnswerQuestionInputWithInputId(answerQuestionInput.getId());
        mDaoSession.getAnswerQuestionsInputDao().delete(answerQuestionInput);
    }
}
