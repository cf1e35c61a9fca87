/*
 * Builds fill-in template dialogs. The init block gives each label an input field. On confirm, the
 * labels, the typed text and the current time become rows, drawn under the title on a bitmap and
 * posted as a ModelEvent drawable together with isCamera, and then the dialog closes. The
 * subclasses below pass only a title, a band colour and three labels. The drawable's size follows
 * the widest text and the row count, in density-scaled units.
 */
package com.cynovo.engineering.camera.view.model

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.cynovo.engineering.camera.R
import com.cynovo.engineering.camera.entity.event.ModelEvent
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A template the user fills in, one field per label. Confirm posts the filled template, with the
 * time, as a ModelEvent drawable and closes. Each ModelNDialog below names only its own title,
 * colour and fields.
 */
open class ModelDialog(context: Context, private val isCamera: Boolean, private val title: String,
                       private val color: Int, private vararg val labels: String) : Dialog(context, R.style.CustomDialog) {

    init {
        setContentView(R.layout.dialog_input)
        findViewById<TextView>(R.id.tv_title).text = title
        // The layout's input is the first field; the others follow it.
        val first = findViewById<EditText>(R.id.et_content)
        val box = first.parent as ViewGroup
        // The layout's EditText takes label 0. Each later label gets a new EditText inserted at
        // first's index plus i, so the fields follow it in label order. Example with first at
        // index 1: labels 1 and 2 go to indexes 2 and 3.
        val fields = labels.mapIndexed { i, label ->
            (if (i == 0) first else EditText(context).also { box.addView(it, box.indexOfChild(first) + i) }).apply { hint = label }
        }
        findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date())
            // Rows are label：text in label order, followed by a time row, so three labels give
            // four rows. An empty field gives a row with nothing after the colon.
            val rows = labels.indices.map { "${labels[it]}：${fields[it].text}" } + "时间：$time"
            // The isCamera flag lets receivers tell the camera screen's templates from the
            // editor's.
            EventBus.getDefault().post(ModelEvent(draw(rows), isCamera))
            dismiss()
        }
    }

    /**
     * The title on a band of the template's colour, the rows below it on a dark ground.
     */
    private fun draw(rows: List<String>): Drawable {
        val density = context.resources.displayMetrics.density
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 14 * density }
        val line = 24 * density
        val pad = 8 * density
        // The width fits the widest of the rows and the title, plus padding on both sides.
        val width = (rows + title).maxOf { paint.measureText(it) } + pad * 2
        val bitmap = Bitmap.createBitmap(width.toInt(), (line * (rows.size + 1) + pad).toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.parseColor("#99000000"))
        paint.color = color
        canvas.drawRect(0f, 0f, width, line, paint)
        paint.color = Color.WHITE
        canvas.drawText(title, pad, line - pad, paint)
        // Each baseline sits pad above its line's bottom: the title at 32 px, and row i at
        // 48×(i+2)−16, which puts row 0 at 80 and row 3 at 224 at density 2.
        rows.forEachIndexed { i, row -> canvas.drawText(row, pad, line * (i + 2) - pad, paint) }
        return BitmapDrawable(context.resources, bitmap)
    }
}

/**
 * Each template here has three labels, so it shows three fields and draws four rows under its
 * title.
 */
class Model0Dialog(context: Context, isCamera: Boolean) : ModelDialog(context, isCamera, "工程记录", Color.parseColor("#1678FF"), "工程名称", "施工区域", "施工内容")

class Model1Dialog(context: Context, isCamera: Boolean) : ModelDialog(context, isCamera, "巡检记录", Color.parseColor("#FF1414"), "巡检人", "巡检位置", "巡检结果")

class Model2Dialog(context: Context, isCamera: Boolean) : ModelDialog(context, isCamera, "安全检查", Color.parseColor("#2EAA50"), "检查项目", "检查人", "隐患描述")

class Model3Dialog(context: Context, isCamera: Boolean) : ModelDialog(context, isCamera, "质量验收", Color.parseColor("#FF9600"), "验收部位", "验收人", "验收结论")

class Model4Dialog(context: Context, isCamera: Boolean) : ModelDialog(context, isCamera, "施工日志", Color.parseColor("#8C3CC8"), "天气", "施工人数", "今日进度")

class Model5Dialog(context: Context, isCamera: Boolean) : ModelDialog(context, isCamera, "设备维护", Color.parseColor("#00AAAA"), "设备名称", "维护内容", "负责人")

class Model6Dialog(context: Context, isCamera: Boolean) : ModelDialog(context, isCamera, "考勤打卡", Color.parseColor("#78553C"), "姓名", "班组", "地点")

class Model7Dialog(context: Context, isCamera: Boolean) : ModelDialog(context, isCamera, "材料进场", Color.parseColor("#E63C96"), "材料名称", "规格数量", "供应商")

class Model8Dialog(context: Context, isCamera: Boolean) : ModelDialog(context, isCamera, "项目进度", Color.parseColor("#505050"), "项目名称", "完成比例", "备注")
