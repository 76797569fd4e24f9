/*
 * Reads, writes and deletes the answer rows that belong to a question input, linked to their
 * parent through the InputId column. MyAnswerQuestionsInputDao drives most of these calls while
 * saving and loading parents.
 */
package com.valdeto.jaftradetool.database;

import com.valdeto.jaftradetool.AnswerQuestionInput;
import com.valdeto.jaftradetool.AnswerQuestionInputDao;
import com.valdeto.jaftradetool.DaoSession;

import java.util.List;

public class MyAnswerQuestionInputDao
{
    private static DaoSession mDaoSession;

    public MyAnswerQuestionInputDao (DaoSession daoSession)
    {
        mDaoSession = daoSession;
    }

    public static List<AnswerQuestionInput> loadAllMyAnswerQuestionInputsFromDb ()
    {
        return mDaoSession.getAnswerQuestionInputDao().loadAll();
    }

    /**
     * Returns every answer whose InputId equals the given parent id, or an empty list when there
     * are none.
     */
    public static List<AnswerQuestionInput> loadAllMyAnswerQuestionInputsFromInputIdFromDb (long inputId)
    {
        return mDaoSession.getAnswerQuestionInputDao().
                queryBuilder()
                .where(AnswerQuestionInputDao.Properties.InputId.eq(inputId))
                .list();
    }

    public static void insertAnswerQuestionInputListInDB (final List<AnswerQuestionInput> answerQuestionInputList)
    {
        mDaoSession.runInTx
        (
            new Runnable()
            {
                @Override
                public void run ()
                {
                    populateAnswerQuestionInputListInDB(answerQuestionInputList);
                }
            }
        );
    }

    private static void populateAnswerQuestionInputListInDB (final List<AnswerQuestionInput> answerQuestionInputList)
    {
        for (int i=0; i<answerQuestionInputList.size(); i++)
        {
            AnswerQuestionInput answerQuestionInput = answerQuestionInputList.get(i);

            mDaoSession.insertOrReplace(answerQuestionInput);
        }
    }

    /**
     * Uses insert rather than insertOrReplace and opens no transaction of its own. It runs inside
     * the caller's transaction, and an answer whose key is already stored is not overwritten as in
     * the list method.
     */
    public static void populateAnswerQuestionInputInDB (final AnswerQuestionInput answerQuestionInput)
    {
        mDaoSession.insert(answerQuestionInput);
    }

    /**
     * Deletes in SQL by InputId without detaching entities, so answer objects already held in the
     * session cache stay there after their rows are gone.
     */
    public static void deleteAllAnswerQuestionInputWithInputId (long inputId)
    {
        mDaoSession.getAnswerQuestionInputDao().
                queryBuilder().
                where(AnswerQuestionInputDao.Properties.InputId.eq(inputId)).
                buildDelete().
                executeDeleteWithoutDetachingEntities();
    }

    /**
     * Deletes entity by entity with no transaction, so a failure partway keeps the answers not yet
     * reached.
     */
    public static void deleteAnswerQuestionInput (final List<AnswerQuestionInput> answerQuestionInputList)
    {
        AnswerQuestionInput input;

        for (int i=0; i<answerQuestionInputList.size(); i++)
        {
            input = answerQuestionInputList.get(i);

            mDaoSession.getAnswerQuestionInputDao().delete(input);
        }
    }
}
