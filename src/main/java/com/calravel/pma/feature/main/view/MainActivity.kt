package com.calravel.pma.feature.main.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.calravel.R
import com.calravel.databinding.ContentFrameBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * The launcher: the drawer of [R.layout.content_frame], with the menu in left_drawer and the
 * screens in content_frame.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ContentFrameBinding.inflate(layoutInflater).root)
    }
}
