/*
 * Speaks queue numbers aloud by chaining short clips. playQueueNo turns a number into a FIFO list
 * of tokens: a "pre" marker, one token per character, then an "eat" marker. A Handler loop plays
 * the head token on each tick and waits a delay that depends on that token. The SoundPool is
 * created lazily with a single stream, and init must run before playback, because it fills the
 * clip id fields that play uses.
 */
package com.telvebex.queue.model;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;

import cl.common.extension.StringExt;

import com.telvebex.queue.R;

import java.util.ArrayList;

public class PlaySoundHelper {
    private Context context;
    private SoundPool _soundPool;
    private boolean _isPlaying;
    private boolean isInit;

    private static final String preCnt = "pre";
    private static final String eatCnt = "eat";
    private int sPreId;
    private int sEatId;
    private int s0Id;
    private int s1Id;
    private int s2Id;
    private int s3Id;
    private int s4Id;
    private int s5Id;
    private int s6Id;
    private int s7Id;
    private int s8Id;
    private int s9Id;
    private int saId;
    private int sbId;
    private int scId;
    private int sfId;

    /**
     * Pending tokens, consumed from index 0 by getPlayContent and appended by playQueueNo.
     */
    private ArrayList<String> playTask;

    public PlaySoundHelper(Context context) {
        this.context = context;
        playTask = new ArrayList<>();
    }

    /**
     * SoundPool.load is asynchronous, so a clip can still be loading when the first tick runs. The
     * isInit guard keeps repeated calls from loading the clips a second time.
     */
    public void init() {
        if (!isInit) {
            isInit = true;
            sPreId = getSoundPool().load(context, R.raw.no_pre, 1);
            sEatId = getSoundPool().load(context, R.raw.eat, 1);
            s0Id = getSoundPool().load(context, R.raw.s0, 1);
            s1Id = getSoundPool().load(context, R.raw.s1, 1);
            s2Id = getSoundPool().load(context, R.raw.s2, 1);
            s3Id = getSoundPool().load(context, R.raw.s3, 1);
            s4Id = getSoundPool().load(context, R.raw.s4, 1);
            s5Id = getSoundPool().load(context, R.raw.s5, 1);
            s6Id = getSoundPool().load(context, R.raw.s6, 1);
            s7Id = getSoundPool().load(context, R.raw.s7, 1);
            s8Id = getSoundPool().load(context, R.raw.s8, 1);
            s9Id = getSoundPool().load(context, R.raw.s9, 1);
            saId = getSoundPool().load(context, R.raw.sa, 1);
            sbId = getSoundPool().load(context, R.raw.sb, 1);
            scId = getSoundPool().load(context, R.raw.sc, 1);
            sfId = getSoundPool().load(context, R.raw.sf, 1);
        }
    }

    /**
     * For example, "A12" with playCnt 2 queues pre, A, 1, 2, eat, pre, A, 1, 2, eat (10 tokens).
     * An empty number or a playCnt of 0 or less queues nothing, but the loop is still started.
     */
    public void playQueueNo(String queueNo, int playCnt) {
        queueNo = StringExt.notNullString(queueNo);
        char[] queueNoArray = queueNo.toCharArray();
        for (int i = 0; i < playCnt; i++) {
            if (queueNoArray.length > 0) {
                playTask.add(preCnt);
                for (char d : queueNoArray) {
                    playTask.add(d + "");
                }
                playTask.add(eatCnt);
            }
        }
        this.startAutoPlay();
    }

    private Handler autoPlayHandler;
    /**
     * Each tick plays at most one token and reposts itself after that token's delay, so once
     * started the loop keeps running even while the queue is empty. Any exception removes pending
     * posts, which stops the loop.
     */
    Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            try {
            String playText = getPlayContent();
            long playTime = getPlayDelayMs(playText);
            autoPlayHandler.postDelayed(this, playTime);
            } catch(Exception e) {
                if (autoPlayHandler != null) {
                    autoPlayHandler.removeCallbacks(autoPlayRunnable);
                }
            }
        }
    };

    /**
     * Releases the pool and stops the loop, but the _soundPool and autoPlayHandler fields stay
     * set.
     */
    public void destroy() {
        if (_soundPool != null) {
            _soundPool.release();
        }
        if (autoPlayHandler != null) {
            autoPlayHandler.removeCallbacks(autoPlayRunnable);
        }
    }

    /**
     * Only the first call creates the Handler and posts the first tick, after 200 ms. Later calls
     * only add tokens to a loop that is already running. new Handler() binds to the calling
     * thread's Looper.
     */
    private void startAutoPlay() {
        if (autoPlayHandler == null) {
            autoPlayHandler = new Handler();
            autoPlayHandler.postDelayed(autoPlayRunnable, 200);
        }
    }

    /**
     * Returns the token that was tried, whether or not it was removed, so the caller's delay fits
     * what was played. An empty queue yields the empty string, which maps to a 500 ms idle poll.
     */
    private String getPlayContent() {
        if (playTask.size() == 0) {
            return StringExt.emptyString();
        }

        if (_isPlaying) {
            return StringExt.emptyString();
        }

        String playText = playTask.get(0);
        int playId = this.play(playText);
        // the task stays queued and is retried when nothing was played (a clip still loading);
        // a token with no clip (-1) is dropped
        if (playId != 0) {
            playTask.remove(0);
        }
        _isPlaying = false;
        return playText;
    }

    /**
     * Sets the wait before the next tick: 3000 ms after "pre", 2000 ms after "eat", 500 ms when
     * nothing was played, and 800 ms after a single character.
     */
    private int getPlayDelayMs(String text) {
        if (preCnt.equals(text)) {
            return 3000;
        } else if (eatCnt.equals(text)) {
            return 2000;
        } else if (StringExt.isNullOrTrimEmpty(text)) {
            return 500;
        }
        return 800;
    }

    /**
     * Returns the SoundPool stream id (0 while the clip is still loading), or -1 for a token with
     * no clip. Only 0-9, A, B, C, F and the two markers have clips, matched case-sensitively.
     */
    private int play(String text) {
        if ("0".equals(text)) {
            // The arguments are left and right volume 1.0, priority 1, no loop and normal rate.
            return getSoundPool().play(s0Id, 1.0f, 1.0f, 1, 0, 1.0f);
        } else if ("1".equals(text)) {
            return getSoundPool().play(s1Id, 1.0f, 1.0f, 1, 0, 1.0f);
        } else if ("2".equals(text)) {
            return getSoundPool().play(s2Id, 1.0f, 1.0f, 1, 0, 1.0f);
        } else if ("3".equals(text)) {
            return getSoundPool().play(s3Id, 1.0f, 1.0f, 1, 0, 1.0f);
        } else if ("4".equals(text)) {
            return getSoundPool().play(s4Id, 1.0f, 1.0f, 1, 0, 1.0f);
        } else if ("5".equals(text)) {
            return getSoundPool().play(s5Id, 1.0f, 1.0f, 1, 0, 1.0f);
        } else if ("6".equals(text)) {
            return getSoundPool().play(s6Id, 1.0f, 1.0f, 1, 0, 1.0f);
        } else if ("7".equals(text)) {
            return getSoundPool().play(s7Id, 1.0f, 1.0f, 1, 0, 1.0f);
        } else if ("8".equals(text)) {
            return getSoundPool().play(s8Id, 1.0f, 1.0f, 1, 0, 1.0f);
        } else if ("9".equals(text)) {
            return getSoundPool().play(s9Id, 1.0f, 1.0f, 1, 0, 1.0f);
        } else if ("A".equals(text)) {
            return getSoundPool().play(saId, 1.0f, 1.0f, 1, 0, 1.0f);
        } else if ("B".equals(text)) {
            return getSoundPool().play(sbId, 1.0f, 1.0f, 1, 0, 1.0f);
        } else if ("C".equals(text)) {
            return getSoundPool().play(scId, 1.0f, 1.0f, 1, 0, 1.0f);
        } else if ("F".equals(text)) {
            return getSoundPool().play(sfId, 1.0f, 1.0f, 1, 0, 1.0f);
        } else if (preCnt.equals(text)) {
            return getSoundPool().play(sPreId, 1.0f, 1.0f, 1, 0, 1.0f);
        } else if (eatCnt.equals(text)) {
            return getSoundPool().play(sEatId, 1.0f, 1.0f, 1, 0, 1.0f);
        }

        return -1;
    }

    /**
     * With setMaxStreams(1) only one clip sounds at a time. Before API 21 the legacy constructor
     * plays on STREAM_SYSTEM.
     */
    private SoundPool getSoundPool() {
        if (_soundPool == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SoundPool.Builder poolBuilder = new SoundPool.Builder();
                poolBuilder.setMaxStreams(1);
                _soundPool = poolBuilder.build();
            } else {
                _soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
            }
        }

        return _soundPool;
    }
}
