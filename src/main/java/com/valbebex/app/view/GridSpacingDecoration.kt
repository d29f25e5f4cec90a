/*
 * Spaces the cells of a three-column RecyclerView grid by about one density-independent pixel and
 * paints white lines into those gaps. getItemOffsets reserves space around each child according to
 * its column. onDraw, which runs beneath the children, then fills strips beside and above each
 * laid-out child with the shared white paint. Both methods rely on one spacing value, computed
 * once from the display density.
 */
package com.valbebex.app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(  context: Context) : RecyclerView.ItemDecoration() {
    /**
     * Converts 1dp to pixels and truncates the result. At density 2.0 this gives 2, but at density
     * 0.75 it truncates to 0, so no gaps appear.
     */
    private val spacing: Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 1f, context.resources.displayMetrics
    ).toInt()


    private val paint = Paint().apply {
        style = Paint.Style.FILL
        color = Color.WHITE
        isAntiAlias = true
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // The column is the adapter position modulo 3, so position 7 gives column 1. A view with
        // no position (-1) gives -1, which matches no branch, so it gets only a top offset.
        val column = position % 3

        // ---------------- HORIZONTAL ----------------
        when (column) {
            0 -> {
                // first column: only a "line" on the right
                outRect.right = spacing
            }
            1 -> {
                // middle column: line on both sides
                outRect.left = spacing / 2
                // Integer halving: with a spacing of 3, each side gets 1.
                outRect.right = spacing / 2
            }
            2 -> {
                // last column: only a "line" on the left
                outRect.left = spacing
            }
        }


        // ---------------- VERTICAL ----------------
        outRect.top = spacing
    }

    override fun onDraw(
        canvas: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)

            // left line
            if (child.left > 0) {
                canvas.drawRect(
                    (child.left - spacing).toFloat(),
                    child.top.toFloat(),
                    child.left.toFloat(),
                    child.bottom.toFloat(),
                    paint
                )
            }
            // right line
            canvas.drawRect(
                child.right.toFloat(),
                child.top.toFloat(),
                (child.right + spacing).toFloat(),
                child.bottom.toFloat(),
                paint
            )
            // top line
            canvas.drawRect(
                child.left.toFloat(),
                (child.top - spacing).toFloat(),
                child.right.toFloat(),
                child.top.toFloat(),
                paint
            )

        }
    }



}
