package com.braravio.app.util;

import android.content.Context;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import catalog.ApiException;

import com.bumptech.glide.c_2;

/** The notices ("avisos") the server sends: the periodic worker posts them as notifications. */
public final class Notices {
    private Notices() {
    }

    // Worker do WorkManager que processa os avisos; uma ApiException marca o trabalho como falho.
    public static final class NoticeWorker extends Worker {
        public NoticeWorker(Context ctx, WorkerParameters params) {
            super(ctx, params);
        }

        @Override public final Result doWork() {
            try {
                // Only ApiException becomes a failure result. Any other exception leaves doWork
                // unhandled.
                c_2.r(this.getApplicationContext(), c_2.j());
                // Success always carries empty output data.
                return Result.success(Data.EMPTY);
            } catch (ApiException e) {
                return Result.failure();
            }
        }
    }
}
