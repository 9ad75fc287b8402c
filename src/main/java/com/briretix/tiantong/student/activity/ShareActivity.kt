/*
 * Shows the activity_share layout and holds EXTRA_CONTENT, a key for an intent extra.
 */
package com.briretix.tiantong.student.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.briretix.tiantong.student.R

class ShareActivity : AppCompatActivity() {

    companion object {
        /**
         * JvmStatic gives Java code a static getter, and the private setter lets only this class
         * reassign the key.
         */
        @JvmStatic
        var EXTRA_CONTENT = "EXTRA_CONTENT"
            private set
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share)
    }
}
