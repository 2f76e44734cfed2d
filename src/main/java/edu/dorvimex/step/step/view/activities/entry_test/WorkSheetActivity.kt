/*
 * Loads a worksheet when the screen opens. onCreate reads a Worksheet list that another screen
 * left in TempStorage under "worksheetId", deletes it so it is read only once, and requests the
 * first entry's id. If the key is missing, nothing is fetched. fetchWorkSheet makes the request on
 * the io scheduler and handles the result on the main thread. It then parses the mcqs JSON of the
 * first returned item and shows the questions' pictures in mcqRec.
 */
package edu.dorvimex.step.step.view.activities.entry_test

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser

import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.interfaces.ApiInterface
import edu.dorvimex.step.step.controller.utilities.checkNetworkConnectivity
import edu.dorvimex.step.step.controller.utilities.getImagesSources
import edu.dorvimex.step.step.controller.utilities.toast
import edu.dorvimex.step.step.controller.utilities.TempStorage

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class WorkSheetActivity : AppCompatActivity() {

    /**
     * The API service is created on first use, which is the first fetch.
     */
    private val apiService : ApiInterface by lazy {
        ApiInterface.create2()
    }
    /**
     * Holds the subscription from the last fetch.
     */
    private var disposable: Disposable? = null

    var list = ArrayList<Worksheet>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_work_sheet)
        if (TempStorage.storage.hasObject("worksheetId")) {
            // The cast is unchecked, and the list must be non-empty because list[0] is read next.
            list = (TempStorage.storage.getObject("worksheetId")) as ArrayList<Worksheet>
            TempStorage.storage.deleteObject("worksheetId")
            fetchWorkSheet(list[0].id)
        }
    }

    private fun fetchWorkSheet(testId: String) {
        if (checkNetworkConnectivity()) {
            disposable = apiService.fetchWorksheet("Work/GetWorkSheet", worksheet_sender(testId))?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(Consumer {
                    if (it != null && it.isSuccessful) {
                        // The body must be non-null and non-empty, because of the !! and the
                        // list[0] read.
                        val list = it.body()!!
                        val mcqs = arrangeDataTypeAccordingToDataAvailable(list[0].mcqs)

                        findViewById<RecyclerView>(R.id.mcqRec).setHasFixedSize(true)
                        // The questions scroll sideways.
                        findViewById<RecyclerView>(R.id.mcqRec).layoutManager = LinearLayoutManager(this@WorkSheetActivity,LinearLayoutManager.HORIZONTAL,false)
                        // One card per question picture, in question order.
                        findViewById<RecyclerView>(R.id.mcqRec).adapter = worksheetAdapter(this@WorkSheetActivity,
                                ArrayList(mcqs.flatMap { mcq -> getImagesSources(mcq.questionText) }))
                    }
                }, Consumer {
                    toast("Server not responding..")

                })
        } else {
            // When there is no connection, no request is made.
            toast("please check internet connection")
        }
    }

    /**
     * Parses a JSON array string into Mcq objects and drops those equal to one already added; an
     * array of three where two are equal gives two. A parse error or a value that is not an array
     * is caught, and whatever was collected before it is returned.
     */
    private fun arrangeDataTypeAccordingToDataAvailable(data: String): ArrayList<Mcq> {
        val list: ArrayList<Mcq> = ArrayList()
        try {
            val json: JsonElement = JsonParser().parse(data)
            for (element in json.asJsonArray) {
                val mcq = Gson().fromJson(element, Mcq::class.java)
                if (!list.contains(mcq)) {
                    list.add(mcq)
                }
            }
        } catch (e: Exception) {

        }
        return list
    }

}
