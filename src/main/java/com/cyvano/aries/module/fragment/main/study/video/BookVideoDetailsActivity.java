package com.cyvano.aries.module.fragment.main.study.video;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** The video details screen of a book of the schoolbag. Callers open it with the book's id ("bookId"). */
public class BookVideoDetailsActivity extends AppCompatActivity {

    public static void startAction(Context context, String bookId) {
        Intent intent = new Intent(context, BookVideoDetailsActivity.class);
        intent.putExtra("bookId", bookId);
        context.startActivity(intent);
    }
}
