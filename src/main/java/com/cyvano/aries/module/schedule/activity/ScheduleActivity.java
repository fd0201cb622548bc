package com.cyvano.aries.module.schedule.activity;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** The user's schedule screen, opened from the lab home header. */
public class ScheduleActivity extends AppCompatActivity {

    public static void startAction(Context context) {
        context.startActivity(new Intent(context, ScheduleActivity.class));
    }
}
