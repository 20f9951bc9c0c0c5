package com.braravio.app.util;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import catalog.ApiException;

import com.bumptech.glide.c_2;

import work.WorkData;
import work.WorkFailure;
import work.WorkResult;
import work.WorkSuccess;

/** Holds the notice worker: StartActivity schedules Notices.NoticeWorker. */
public final class Notices {
    private Notices() {
    }

// Worker do WorkManager que processa os avisos; uma ApiException marca o trabalho como falho.
public static final class NoticeWorker extends Worker {
    public NoticeWorker(Context ctx, WorkerParameters params) {
        super(ctx, params);
    }

    @Override public final WorkResult doWork() {
        try {
            // Only ApiException becomes a failure result. Any other exception leaves doWork
            // unhandled.
            c_2.r(this.getApplicationContext(), c_2.j());
            // Success always carries empty output data.
            return new WorkSuccess(WorkData.EMPTY);
        } catch (ApiException e) {
            return new WorkFailure();
        }
    }
}
}
