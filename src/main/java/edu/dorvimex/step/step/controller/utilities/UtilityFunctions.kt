package edu.dorvimex.step.step.controller.utilities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import edu.dorvimex.step.step.model.IntentParams

/**
 * Makes toolbar the screen's action bar, with the up arrow, the home button and the title shown as
 * asked.
 */
fun appToolBar(activity: AppCompatActivity, toolbar: Toolbar, showBack: Boolean = true, homeEnabled: Boolean = true, showTitle: Boolean = true) {
    activity.setSupportActionBar(toolbar)
    activity.supportActionBar?.setDisplayHomeAsUpEnabled(showBack)
    activity.supportActionBar?.setHomeButtonEnabled(homeEnabled)
    activity.supportActionBar?.setDisplayShowTitleEnabled(showTitle)
}

/**
 * Starts nextActivity with params as string extras and the given flags, and finishes activity when
 * asked.
 */
fun startNextActivity(activity: Activity, nextActivity: Class<*>, params: List<IntentParams>, intentFlags: Int = 0, finishCurrentActivity: Boolean = false) {
    val intent = Intent(activity, nextActivity)
    params.forEach { intent.putExtra(it.key, it.value) }
    intent.flags = intentFlags
    activity.startActivity(intent)
    if (finishCurrentActivity) activity.finish()
}

/**
 * A copy of this bitmap with its corners rounded by pixels.
 */
fun Bitmap.getRoundedCornerBitmap(pixels: Int): Bitmap {
    val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val rect = Rect(0, 0, width, height)
    canvas.drawRoundRect(RectF(rect), pixels.toFloat(), pixels.toFloat(), paint)
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    canvas.drawBitmap(this, rect, rect, paint)
    return output
}
