package stubserver

// Stand-in for the app's backend (IntractableService, StolenCheckService and the file URLs it
// serves): a small HTTP server on loopback that keeps accounts and tokens, devices, test reports
// and results, files, offers, ads, feedback and usage in memory, and looks offers, price
// suggestions and model data up in stubs/server/prices.tsv. Point the app at it with the system
// property of ApiManager.SERVER_URL_PROPERTY set to url().

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import java.io.ByteArrayInputStream
import java.io.File
import java.net.InetAddress
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicLong
import javax.imageio.ImageIO
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

class BackendServer(dataFile: File = File(System.getProperty("user.dir"), "stubs/server/prices.tsv")) : Dispatcher() {

    class Account(val id: Long, val did: Long, val token: String, var deviceKey: String) {
        var mobile: String? = null
        val profile = mutableMapOf<String, String?>()
        val device = mutableMapOf<String, String?>()
        val pushKeys = mutableListOf<String>()
    }

    class Result(val id: Long, val tid: Int, val ec: Int, val r: String, val c: String, val gid: Int)
    /** key: the report's key, which test/report/allocate answers as its link and the app sends as rid. */
    class Report(val id: Long, val accountId: Long, val key: String = (1..8).joinToString("") { "%02x".format((0..255).random()) }) {
        val results = mutableListOf<Result>()
        /** Buyers make their offers once, at the first look-up. */
        var offered = false
    }

    class StoredFile(val id: String, val bytes: ByteArray, val resultId: String?, val context: String?)
    class Offer(val id: Int, val reportId: Long, val price: String, val unit: String, val cargo: String,
                val buyer: String, var due: Date) {
        var status = 0
        val paymentInfo = mutableMapOf<String, String?>()
    }

    class Row(val model: String, val grade: Int, val type: Int, val buyer: String, val price: String,
              val unit: String, val color: String, val cargo: String, val link: String, val details: String)

    private val gson: Gson = GsonBuilder().serializeNulls().create()
    private val ids = AtomicLong(1000)
    private val web = MockWebServer()

    val accounts = HashMap<Long, Account>()
    val reports = HashMap<Long, Report>()
    val files = HashMap<String, StoredFile>()
    val offers = HashMap<Int, Offer>()
    val ads = mutableListOf<JsonObject>()
    val feedback = mutableListOf<Map<String, String?>>()
    val usage = mutableListOf<Map<String, String?>>()
    val contracts = mutableListOf<String>()
    /** SMS the server "sent": mobile to text, the last one per number. */
    val sms = HashMap<String, String>()
    private val codes = HashMap<String, String>()

    private val devices = mutableMapOf<String, List<String>>()
    private val rows = mutableListOf<Row>()
    private val stolen = mutableSetOf<String>()

    init {
        dataFile.readLines().filter { it.isNotBlank() && !it.startsWith("#") }.map { it.split("\t") }.forEach {
            when (it[0]) {
                "device" -> devices[it[1]] = it.drop(2)
                "price" -> rows += Row(it[1], it[2].toInt(), it[3].toInt(), it[4], it[5], it[6], it.getOrElse(7) { "" },
                    it.getOrElse(8) { "0" }, it.getOrElse(9) { "" }, it.getOrElse(10) { "" })
                "stolen" -> stolen += it[1]
            }
        }
    }

    /** Starts on a free loopback port; returns the base URL the app's services use. */
    fun start(): String {
        web.dispatcher = this
        web.start(InetAddress.getLoopbackAddress(), 0)
        return url()
    }

    fun url(): String = web.url("/api/").toString()

    fun stop() = web.shutdown()

    /** Hex token as the server issues it; clients send Base64 of its bytes as _T. */
    fun accountOf(t: String?): Account? {
        val hex = try {
            Base64.getMimeDecoder().decode(t?.trim() ?: return null).joinToString("") { "%02x".format(it) }
        } catch (e: IllegalArgumentException) {
            return null
        }
        return accounts.values.firstOrNull { it.token == hex }
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return MockResponse().setResponseCode(400)
        val path = url.encodedPath.removePrefix("/api/").trimEnd('/')
        val q = { name: String -> url.queryParameter(name) }
        val body = request.body.readByteArray()
        synchronized(this) {
            return when {
                path == "register/init" -> registerInit(q("mobile"))
                path == "register" -> register(q)
                path == "version" -> MockResponse().setBody("1")
                path == "contracts" -> { contracts += String(body); MockResponse().setBody("ok") }
                path.startsWith("duediligence/1/") -> json(mapOf("result" to if (path.substringAfterLast('/') in stolen) "stolen" else "passed",
                    "certid" to "C${ids.incrementAndGet()}"))
                path.startsWith("file/") && request.method == "GET" -> files[path.removePrefix("file/")]
                    ?.let { MockResponse().setBody(Buffer().write(it.bytes)).setHeader("Content-Type", "image/jpeg") }
                    ?: MockResponse().setResponseCode(404)
                // eBay sign-in: answers as the browser's last step, the redirect to the app's deep link with the auth code.
                path == "ebay/auth" -> MockResponse().setResponseCode(302).setHeader("Location", "myhandycheck://marketplace?code=E${ids.incrementAndGet()}")
                path.startsWith("ad/") -> MockResponse().setBody("<html><body>Ad ${path.removePrefix("ad/")}</body></html>")
                else -> {
                    val account = accountOf(q("_T")) ?: return json(mapOf("_S" to "auth"))
                    authorised(account, path, q, body, request)
                }
            }
        }
    }

    private fun authorised(account: Account, path: String, q: (String) -> String?, body: ByteArray,
                           request: RecordedRequest): MockResponse = when (path) {
        "profile" -> if (q("vc") != null) {
            if (q("mobile")?.let { codes[it] } != q("vc")) json(mapOf("_S" to "auth")) else {
                account.mobile = q("mobile")
                json(mapOf("_S" to "ok", "user" to mapOf("id" to account.id, "did" to account.did, "token" to account.token)))
            }
        } else {
            listOf("firstname", "lastname", "email", "preference", "mobile").forEach { account.profile[it] = q(it) }
            ok()
        }
        "feedback" -> { feedback += mapOf("account" to "${account.id}", "feedback" to q("feedback"), "email" to q("email"), "grading" to q("grading")); ok() }
        "push/key" -> { account.pushKeys += q("key") ?: ""; ok() }
        "usage/report" -> { usage += listOf("ts", "eventid", "details", "offline").associateWith { q(it) }; ok() }
        "device/update" -> { listOf("did", "imei", "ref").forEach { k -> q(k)?.let { account.device[k] = it } }; ok() }
        "device/info" -> json(mapOf("_S" to "ok", "phone" to mapOf("model" to modelInfo(account))))
        "device/depletion" -> json(mapOf("_S" to "ok", "dt" to deviceRow(account)[2].toInt()))
        "test/report/allocate" -> {
            val report = Report(ids.incrementAndGet(), account.id).also { reports[it.id] = it }
            json(mapOf("_S" to "ok", "id" to "${report.id}", "link" to report.key))
        }
        "test/results/c" -> {
            val req = gson.fromJson(String(body), JsonObject::class.java)
            val report = req.get("rid")?.asLong?.let { reports[it] }
            if (report == null || report.accountId != account.id) json(mapOf("_S" to "error")) else {
                val r = req.getAsJsonObject("results")
                val result = Result(ids.incrementAndGet(), r.get("tid").asInt, r.get("ec").asInt, r.get("r").asString,
                    r.get("c").asString, r.get("gid").asInt)
                report.results += result
                json(mapOf("_S" to "ok", "result_id" to result.id))
            }
        }
        "file/put" -> {
            val parts = mutableMapOf<String, ByteArray>()
            val boundary = request.getHeader("Content-Type")?.substringAfter("boundary=", "") ?: ""
            MultipartReader(Buffer().write(body), boundary).use { reader ->
                while (true) {
                    val part = reader.nextPart() ?: break
                    val name = part.headers["Content-Disposition"]?.substringAfter("name=\"")?.substringBefore('"') ?: continue
                    parts[name] = part.body.readByteArray()
                }
            }
            val file = StoredFile("F${ids.incrementAndGet()}", parts["file"] ?: ByteArray(0),
                parts["result_id"]?.let { String(it) }, parts["context"]?.let { String(it) })
            files[file.id] = file
            json(mapOf("_S" to "ok", "fileid" to file.id, "ifileid" to file.id, "rfileid" to file.resultId))
        }
        "file/analyze" -> {
            val file = q("fileid")?.let { files[it] }
            val image = file != null && ImageIO.read(ByteArrayInputStream(file.bytes)) != null
            val found = { yes: Boolean -> mapOf("result" to if (yes) 1 else 0, "score" to if (yes) 0.9 else 0.1) }
            val classes = listOf("incomplete-single", "Camera close-up", "Cover", "Crack", "Exposure", "Fingers", "Fraud",
                "Glass Protector bad", "No cropping", "Nothing visible", "Out of focus", "Pixel failure", "Reflections",
                "Scratch", "Trapeze").associateWith { found(false) } + mapOf("phone" to found(image), "classes" to listOf<String>())
            if (file == null) json(mapOf("_S" to "error")) else
                json(mapOf("_S" to "ok", "analysis" to mapOf("classifications" to classes, "detections" to listOf<Any>(), "sharpness" to found(image))))
        }
        "sell/offer/status" -> q("id")?.toIntOrNull()?.let { offers[it] }?.let { it.status = q("sid")?.toIntOrNull() ?: it.status; ok() }
            ?: json(mapOf("_S" to "error"))
        "sell/offer/payment_info" -> q("oid")?.toIntOrNull()?.let { offers[it] }?.let { o ->
            listOf("account", "iban", "paypal").forEach { k -> q(k)?.let { o.paymentInfo[k] = it } }; ok()
        } ?: json(mapOf("_S" to "error"))
        "offer/list" -> withReport(account, q("rid")) { report ->
            if (!report.offered) {
                report.offered = true
                rowsFor(modelOf(account), gradeOf(report), 3).forEach {
                    val id = ids.incrementAndGet().toInt()
                    offers[id] = Offer(id, report.id, it.price, it.unit, it.cargo, it.buyer, Date(System.currentTimeMillis() + 7 * 86_400_000L))
                }
            }
            json(mapOf("_S" to "ok", "offers" to offers.values.filter { it.reportId == report.id }.map {
                mapOf("price" to mapOf("value" to it.price, "unit" to it.unit), "due_date" to iso(it.due), "link" to "",
                    "id" to it.id, "buyer" to it.buyer, "status" to it.status, "cargo_price" to Math.round(it.cargo.toDouble() * 100))
            }))
        }
        "offer/alternative" -> withReport(account, q("rid")) { report ->
            suggestions(rowsFor(modelOf(account), gradeOf(report), 0) + rowsFor(modelOf(account), gradeOf(report), 1))
        }
        "offer/input" -> {
            val model = q("model") ?: modelOf(account)
            if (q("range") == "1") suggestions(rows.filter { it.model == modelKey(model, 2) && it.type == 2 })
            else suggestions((0..2).flatMap { rowsFor(model, q("grading")?.toIntOrNull() ?: 1, it) }
                .filter { q("color").isNullOrEmpty() || it.color.isEmpty() || it.color == q("color") })
        }
        "price/suggestion" -> withReport(account, q("rid")) { report ->
            val row = rowsFor(modelOf(account), gradeOf(report), 2).firstOrNull()
            json(mapOf("_S" to if (row != null) "ok" else "error", "price" to row?.price, "unit" to row?.unit))
        }
        "marketplace/template" -> withReport(account, q("rid")) { report ->
            val name = modelInfo(account)["devicename"]
            json(mapOf("_S" to "ok", "title" to "$name, grade ${gradeOf(report)}",
                "description" to "$name in grade ${gradeOf(report)} condition, checked with ${report.results.size} tests.",
                "details" to report.results.joinToString("\n") { "${it.tid}: ${it.r}" },
                "images" to files.values.filter { f -> report.results.any { "${it.id}" == f.resultId } }
                    .map { "/api/file/${it.id}?fid=${it.id}" }))
        }
        "marketplace/ad/cp" -> {
            val ad = gson.fromJson(String(body), JsonObject::class.java)
            val id = ids.incrementAndGet()
            ad.addProperty("id", id)
            ads += ad
            json(mapOf("_S" to "ok", "id" to id, "refid" to "AD$id", "url" to web.url("/api/ad/$id").toString()))
        }
        else -> MockResponse().setResponseCode(404)
    }

    private fun registerInit(mobile: String?): MockResponse {
        if (mobile.isNullOrBlank()) return json(mapOf("_S" to "error"))
        val code = "%04d".format((1000..9999).random())
        codes[mobile] = code
        sms[mobile] = "Your verification code: $code"
        return json(mapOf("_S" to "ok", "start" to iso(Date())))
    }

    private fun register(q: (String) -> String?): MockResponse {
        val mobile = q("mobile")
        if (mobile != null && codes[mobile] != q("vc")) return json(mapOf("_S" to "auth"))
        val key = q("did") ?: ""
        val existing = accounts.values.firstOrNull { (mobile != null && it.mobile == mobile) || (mobile == null && it.deviceKey == key && it.mobile == null) }
        val account = existing ?: Account(ids.incrementAndGet(), ids.incrementAndGet(),
            (1..16).joinToString("") { "%02x".format((0..255).random()) }, key).also { accounts[it.id] = it }
        account.mobile = mobile ?: account.mobile
        listOf("model", "make", "l", "dn", "imei", "ref", "os").forEach { k -> q(k)?.let { account.device[k] = it } }
        return json(mapOf("_S" to "ok", "accid" to account.id, "dn" to q("dn"), "did" to account.did,
            "reused" to (existing != null), "token" to account.token))
    }

    // rid: the report key from test/report/allocate, which the app sends as rid.
    private fun withReport(account: Account, rid: String?, answer: (Report) -> MockResponse): MockResponse {
        val report = reports.values.firstOrNull { it.key == rid }
        return if (report == null || report.accountId != account.id) json(mapOf("_S" to "error")) else answer(report)
    }

    private fun modelOf(account: Account) = account.device["model"] ?: "*"
    private fun modelKey(model: String, type: Int) = if (rows.any { it.model == model && it.type == type }) model else "*"
    private fun deviceRow(account: Account) = devices[modelOf(account)] ?: devices.getValue("*")

    /** The grade is the classification result (test 227) of the report, else the best grade. */
    private fun gradeOf(report: Report) = report.results.lastOrNull { it.tid == 227 }?.r?.toIntOrNull() ?: 1

    private fun rowsFor(model: String, grade: Int, type: Int): List<Row> {
        val candidates = rows.filter { it.model == modelKey(model, type) && it.type == type }
        val nearest = candidates.minByOrNull { kotlin.math.abs(it.grade - grade) }?.grade
        return candidates.filter { it.grade == nearest }
    }

    private fun modelInfo(account: Account): Map<String, Any?> {
        val d = deviceRow(account)
        return mapOf("id" to d[0].toInt(), "devicename" to d[1], "depletion" to d[2].toInt(),
            "image" to "", "front_image" to "", "back_image" to "", "colors" to d[3])
    }

    private fun suggestions(list: List<Row>) = json(mapOf("_S" to "ok", "offers" to list.map {
        mapOf("price" to mapOf("value" to it.price, "unit" to it.unit), "link" to it.link, "name" to it.buyer,
            "color" to it.color, "type_id" to it.type, "details" to it.details)
    }))

    private fun ok() = json(mapOf("_S" to "ok"))

    private fun json(value: Any) = MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(value))

    private fun iso(date: Date) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)
}
