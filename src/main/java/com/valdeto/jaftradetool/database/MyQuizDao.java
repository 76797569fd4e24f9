/*
 * Stores and loads Quiz rows by id through a static DaoSession that the constructor must set
 * before any call. Single and list writes run inside runInTx using insertOrReplace, with no
 * related data.
 */
package com.valdeto.jaftradetool.database;

import com.valdeto.jaftradetool.DaoSession;
import com.valdeto.jaftradetool.Quiz;

import java.util.List;

public class MyQuizDao {
    /**
     * Static and shared, so a new instance replaces the session for all callers.
     */
    private static DaoSession mDaoSession;

    public MyQuizDao(DaoSession daoSession) {
        mDaoSession = daoSession;
    }


    public static List<Quiz> loadAllQuizFromDb() {
        return mDaoSession.getQuizDao().loadAll();
    }

    public static void insertQuizListInDB(final List<Quiz> quizList) {
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                populateQuizListInDB(quizList);
            }
        });
    }

    private static void populateQuizListInDB(List<Quiz> quizList) {
        for (int i = 0; i < quizList.size(); i++) {
            Quiz quiz = quizList.get(i);
            mDaoSession.insertOrReplace(quiz);
        }
    }

    public static void insertQuizInDB(final Quiz quiz) {
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                populateQuizInDB(quiz);
            }
        });
    }

    private static void populateQuizInDB(Quiz quiz) {
        mDaoSession.insertOrReplace(quiz);
    }

    public static Quiz getQuizById(String quizId) {
        // Loads by primary key, the quiz id.
        return mDaoSession.getQuizDao().load(quizId);
    }

}
