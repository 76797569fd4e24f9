/*
 * Stores, lists and deletes MessageVO rows with no related data, through a static DaoSession that
 * the constructor must set before any static method is called. Every write runs inside runInTx.
 */
package com.valdeto.jaftradetool.database;

import com.valdeto.jaftradetool.DaoSession;
import com.valdeto.jaftradetool.MessageVO;

import java.util.List;

public class MyMessageVODao {
    /**
     * Shared by all instances; a new instance replaces the session used by every static call.
     */
    private static DaoSession mDaoSession;

    public MyMessageVODao(DaoSession daoSession) {
        mDaoSession = daoSession;
    }

    public static List<MessageVO> loadAllMessageVOsFromDb() {
        return mDaoSession.getMessageVODao().loadAll();
    }

    public static void insertMessageVOListInDB(final List<MessageVO> messageVOList) {
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                populateMessageVOListInDB(messageVOList);
            }
        });
    }

    private static void populateMessageVOListInDB(List<MessageVO> messageVOList) {
        for (int i = 0; i < messageVOList.size(); i++) {
            MessageVO messageVO = messageVOList.get(i);
            // Each message is passed to insertOrReplace one at a time in list order, all within
            // the caller's runInTx.
            mDaoSession.insertOrReplace(messageVO);
        }
    }

    public static void insertMessageVOInDB(final MessageVO messageVO) {
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                mDaoSession.insertOrReplace(messageVO);
            }
        });
    }

    public static void removeMessageVOInDB(final MessageVO messageVO) {
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                mDaoSession.delete(messageVO);
            }
        });
    }
}
