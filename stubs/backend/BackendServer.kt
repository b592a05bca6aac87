/*
 * STAND-IN: the app's own REST backend can't be had, so this is a small working replacement for it.
 * It serves every call the app makes on 127.0.0.1 only, with real in-memory state: users, passwords,
 * captchas, e-mailed codes (kept in an outbox that is printed), bearer tokens, PINs, balances,
 * transactions, referrals and news. It starts from the seed
 * file stubs/data/seed.json (override: system property mtfe.stub.seed). Bodies use the app's own
 * @Serializable model classes. Not part of the product.
 *
 * Run alone: main() listens on port 8089 (override: first argument or system property mtfe.stub.port).
 * In tests: BackendServer().also { it.start() }, then point the app at "http://127.0.0.1:${port}/".
 */
package stub.backend

import com.ai.mtfe.model.AssistantTransferPayload
import com.ai.mtfe.model.News
import com.ai.mtfe.model.Transaction
import com.ai.mtfe.model.User
import com.ai.mtfe.model.UserVerification
import com.ai.mtfe.model.WalletToAssetsPayload
import com.ai.mtfe.model.request.DepositRequest
import com.ai.mtfe.model.request.FcmRequest
import com.ai.mtfe.model.request.ForgotRequest
import com.ai.mtfe.model.request.PinRequest
import com.ai.mtfe.model.request.TransferRequest
import com.ai.mtfe.model.response.AddressResponse
import com.ai.mtfe.model.response.CaptchaResponse
import com.ai.mtfe.model.response.GeneralResponse
import com.ai.mtfe.model.response.LoginResponse
import com.ai.mtfe.model.response.NewsResponse
import com.ai.mtfe.model.response.ReferralCountResponse
import com.ai.mtfe.model.response.ReferralResponse
import com.ai.mtfe.model.response.TransactionResponse
import com.ai.mtfe.model.response.UserResponse
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import java.awt.BasicStroke
import java.awt.Color
import java.awt.Font
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import kotlin.math.max
import kotlin.math.round

/** The seed file's shape: users carry their password and PIN in clear (demo data only). */
@Serializable
class Seed(
    val users: List<User> = emptyList(),
    val transactions: List<Transaction> = emptyList(),
    val news: List<News> = emptyList()
)

/** One e-mail the server "sent"; the code is the 6-digit number in it. */
data class Mail(val to: String, val subject: String, val body: String, val code: String)

/** A refusal: answered as a non-200 GeneralResponse(status = "failure", message). */
private class Refusal(val code: Int, message: String) : Exception(message)

class BackendServer(port: Int = 0, seedPath: String? = null) {
    private val requestedPort = port
    private val seedFile = File(seedPath ?: System.getProperty("mtfe.stub.seed") ?: "stubs/data/seed.json")
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true; explicitNulls = false; coerceInputValues = true }
    private val random = SecureRandom()
    private val lock = Any()

    private val users = mutableListOf<User>()
    private val transactions = mutableListOf<Transaction>()
    private val news = mutableListOf<News>()
    private val captchas = mutableMapOf<String, String>()      // captcha key -> answer
    private val codes = mutableMapOf<String, String>()         // e-mail -> last code sent, until used
    private val tokens = mutableMapOf<String, Long>()          // bearer token -> user id
    private val pushTokens = mutableMapOf<String, String>()    // e-mail -> push token
    private val addresses = mutableMapOf<Long, String>()       // user id -> deposit address
    private val mails = mutableListOf<Mail>()

    /** Where user/upload-picture and user/upload-id store the photo bytes (deleted by stop()). */
    val uploadDir = File(System.getProperty("java.io.tmpdir"), "mtfe-stub-uploads-${System.nanoTime()}")

    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** The bound port (after start()). */
    val port: Int get() = server?.address?.port ?: requestedPort

    /** Every mail sent so far, oldest first. */
    val outbox: List<Mail> get() = synchronized(lock) { mails.toList() }

    /** The code in the last mail sent to this e-mail, or null. */
    fun lastCode(email: String): String? = synchronized(lock) { mails.lastOrNull { it.to.equals(email, true) }?.code }

    /** Test-only: the answer of a captcha key handed out by captcha-data (a test can't read the image). */
    fun captchaAnswer(key: String): String? = synchronized(lock) { captchas[key] }

    /** Test-only: the key of the last captcha handed out that is not used up yet, or null. */
    fun lastCaptchaKey(): String? = synchronized(lock) { captchas.keys.lastOrNull() }

    /** Test-only: the current server-side state of a user, by e-mail. */
    fun user(email: String): User? = synchronized(lock) { users.firstOrNull { it.email.equals(email, true) }?.copy() }

    /** The push token last sent to update-token for this e-mail. */
    fun pushToken(email: String): String? = synchronized(lock) { pushTokens[email.lowercase()] }

    fun start(): BackendServer {
        load()
        System.setProperty("java.awt.headless", "true")
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0)
        val ex = Executors.newCachedThreadPool { r -> Thread(r, "stub-backend").apply { isDaemon = true } }
        s.executor = ex
        s.createContext("/") { handle(it) }
        s.start()
        server = s; executor = ex
        return this
    }

    fun stop() {
        server?.stop(0); executor?.shutdownNow()
        server = null; executor = null
        uploadDir.deleteRecursively()
    }

    private fun load() = synchronized(lock) {
        require(seedFile.isFile) { "seed file not found: ${seedFile.absolutePath} (set -Dmtfe.stub.seed)" }
        val seed = json.decodeFromString(Seed.serializer(), seedFile.readText())
        users.clear(); transactions.clear(); news.clear()
        users += seed.users.map { it.copy(email = it.email.lowercase()) }
        transactions += seed.transactions
        news += seed.news
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private fun handle(ex: HttpExchange) {
        val (code, body) = try {
            val path = ex.requestURI.path.trim('/')
            val seg = path.split('/')
            val bytes = ex.requestBody.readBytes()
            synchronized(lock) { route(ex, ex.requestMethod.uppercase(), seg, bytes) }
        } catch (r: Refusal) {
            r.code to json.encodeToString(GeneralResponse.serializer(), GeneralResponse("failure", r.message ?: ""))
        } catch (e: Exception) {
            500 to json.encodeToString(GeneralResponse.serializer(), GeneralResponse("failure", "Server error: ${e.message}"))
        }
        val out = body.toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, if (out.isEmpty()) -1 else out.size.toLong())
        if (out.isNotEmpty()) ex.responseBody.use { it.write(out) }
        ex.close()
    }

    private fun ok(message: String) = 200 to json.encodeToString(GeneralResponse.serializer(), GeneralResponse("success", message))
    private inline fun <reified T> reply(value: T): Pair<Int, String> = 200 to json.encodeToString(value)
    private inline fun <reified T> parse(bytes: ByteArray): T =
        try { json.decodeFromString<T>(bytes.toString(Charsets.UTF_8)) } catch (e: Exception) { throw Refusal(400, "Malformed request body.") }

    private fun refuse(code: Int, message: String): Nothing = throw Refusal(code, message)
    private fun need(cond: Boolean, code: Int = 422, message: () -> String) { if (!cond) refuse(code, message()) }

    private fun bearer(ex: HttpExchange): String? = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer")?.trim()

    private fun authed(ex: HttpExchange): User {
        val id = tokens[bearer(ex) ?: refuse(401, "Please log in.")] ?: refuse(401, "Your session has ended. Please log in again.")
        return users.first { it.id == id }
    }

    /** The token's user, who must be the one the request names. */
    private fun owner(ex: HttpExchange, id: Long?): User {
        val me = authed(ex)
        need(id == me.id, 403) { "You may only act on your own account." }
        return me
    }

    private fun route(ex: HttpExchange, m: String, s: List<String>, b: ByteArray): Pair<Int, String> {
        return when {
            m == "GET" && s == listOf("captcha-data") -> captcha()
            m == "GET" && s.size == 2 && s[0] == "promo-code" -> promoCode(s[1])
            m == "POST" && s == listOf("register") -> register(parse(b))
            m == "GET" && s.size == 2 && s[0] == "send-code" -> sendCodeTo(s[1])
            m == "POST" && s == listOf("send-code") -> parse<User>(b).let { checkCaptcha(it.key, it.captcha); sendCodeTo(it.email) }
            m == "POST" && s == listOf("set-password") -> setPassword(parse(b))
            m == "POST" && s == listOf("login") -> login(parse(b))
            m == "POST" && s == listOf("update-token") -> updateToken(parse(b))
            m == "POST" && s == listOf("forgot-password") -> forgot(parse(b))
            m == "POST" && s == listOf("logout") -> { authed(ex); tokens.remove(bearer(ex)); ok("Logged out.") }
            s[0] == "user" && s.size >= 2 -> userRoute(ex, m, s, b)
            s[0] == "transaction" && s.size >= 2 -> transactionRoute(ex, m, s, b)
            m == "GET" && s == listOf("news") -> reply(NewsResponse("success", news.sortedByDescending { it.createdAt }))
            else -> refuse(404, "No such call: $m /${s.joinToString("/")}")
        }
    }

    private fun userRoute(ex: HttpExchange, m: String, s: List<String>, b: ByteArray): Pair<Int, String> {
        val what = s[1]
        return when {
            m == "GET" && what == "leadership" -> authed(ex).let { 200 to json.encodeToString(GeneralResponse("rank", rank(it))) }
            m == "GET" && what == "send-otp-code" -> authed(ex).let { sendCodeTo(it.email) }
            m == "POST" && what == "verification" -> { parse<UserVerification>(b); sendCodeTo(authed(ex).email) }
            m == "GET" && what == "activate-bot" && s.size == 3 -> activateBot(owner(ex, s[2].toLongOrNull()))
            m == "POST" && what == "set-pin" -> setPin(authed(ex), parse(b))
            m == "POST" && what == "update-details" -> updateDetails(authed(ex), parse(b))
            m == "POST" && (what == "upload-picture" || what == "upload-id") -> upload(ex, what, b)
            m == "GET" && s.size == 3 && what.startsWith("referrals") -> referrals(authed(ex), what, s[2])
            m == "GET" && s.size == 2 && what.toLongOrNull() != null -> reply(UserResponse("success", public(owner(ex, what.toLong()))))
            else -> refuse(404, "No such call: $m /${s.joinToString("/")}")
        }
    }

    private fun transactionRoute(ex: HttpExchange, m: String, s: List<String>, b: ByteArray): Pair<Int, String> {
        val what = s[1]
        val lists = mapOf("recharges" to "recharge", "withdraws" to "withdraw", "transfers" to "transfer",
            "returns" to "return", "commissions" to "commission", "refunds" to "refund")
        return when {
            m == "GET" && s.size == 3 && what == "create-address" -> depositAddress(owner(ex, s[2].toLongOrNull()))
            m == "GET" && s.size == 3 && what in lists -> {
                val me = owner(ex, s[2].toLongOrNull())
                reply(TransactionResponse("success", transactions.filter { it.userId == me.id && it.type == lists[what] }.sortedByDescending { it.id }))
            }
            m == "POST" && what == "withdraw" -> withdraw(ex, parse(b))
            m == "POST" && what == "commission-transfer" -> balanceToWallet(ex, parse(b), "commission")
            m == "POST" && what == "refund-transfer" -> balanceToWallet(ex, parse(b), "refund")
            m == "POST" && what == "wallet-to-assets" -> parse<WalletToAssetsPayload>(b).let { move(owner(ex, it.requestUID), it.quantity, it.pin, it.code, toAssets = true) }
            m == "POST" && what == "assets-to-wallet" -> parse<AssistantTransferPayload>(b).let { move(owner(ex, it.requestUID), it.quantity, it.pin, it.code, toAssets = false) }
            else -> refuse(404, "No such call: $m /${s.joinToString("/")}")
        }
    }

    // ---------------------------------------------------------------- accounts

    private fun now() = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
    private fun byEmail(email: String?) = users.firstOrNull { it.email.equals(email?.trim(), true) }
    private fun byCode(code: String?) = code?.trim()?.toIntOrNull()?.let { c -> users.firstOrNull { it.referralCode == c } }
    private fun randomText(n: Int, alphabet: String) = (1..n).map { alphabet[random.nextInt(alphabet.length)] }.joinToString("")

    /** What the app may see of a user: no password, and the PIN only as "set" or absent. */
    private fun public(u: User) = u.copy(password = null, pin = if (u.pin.isNullOrEmpty()) null else "set",
        rememberToken = null, key = null, captcha = null, verificationCode = 0)

    private fun captcha(): Pair<Int, String> {
        val text = randomText(5, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789")
        val key = randomText(24, "abcdefghijklmnopqrstuvwxyz0123456789")
        captchas[key] = text
        val img = BufferedImage(160, 56, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        g.color = Color(235, 240, 250); g.fillRect(0, 0, 160, 56)
        g.stroke = BasicStroke(1.5f)
        repeat(6) {
            g.color = Color(random.nextInt(160) + 60, random.nextInt(160) + 60, random.nextInt(160) + 60)
            g.drawLine(random.nextInt(160), random.nextInt(56), random.nextInt(160), random.nextInt(56))
        }
        g.font = Font(Font.SANS_SERIF, Font.BOLD, 32)
        text.forEachIndexed { i, c ->
            val t = g.transform
            g.translate(14.0 + i * 28, 40.0)
            g.rotate((random.nextDouble() - 0.5) * 0.5)
            g.color = Color(random.nextInt(90), random.nextInt(90), random.nextInt(120) + 40)
            g.drawString(c.toString(), 0, 0)
            g.transform = t
        }
        g.dispose()
        val png = ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
        return reply(CaptchaResponse(key, "data:image/png;base64," + Base64.getEncoder().encodeToString(png)))
    }

    /** A captcha is good until answered right once. */
    private fun checkCaptcha(key: String?, answer: String?) {
        val expected = captchas[key ?: ""] ?: refuse(422, "The captcha has expired. Please load a new one.")
        need(expected.equals(answer?.trim(), ignoreCase = true)) { "The captcha is wrong." }
        captchas.remove(key)
    }

    private fun promoCode(code: String): Pair<Int, String> {
        val u = byCode(code) ?: refuse(404, "No user has the promo code $code.")
        return reply(UserResponse("success", User(id = u.id, name = u.name ?: u.email.substringBefore('@'), referralCode = u.referralCode)))
    }

    private fun register(req: User): Pair<Int, String> {
        val email = req.email.trim().lowercase()
        need(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email), 400) { "Please enter a valid e-mail address." }
        val existing = byEmail(email)
        need(existing == null || existing.password.isNullOrEmpty()) { "This e-mail is already registered." }
        val referrer = req.referrer?.trim()?.takeIf { it.isNotEmpty() }
        if (referrer != null) need(byCode(referrer) != null) { "The promo code $referrer does not belong to any user." }
        checkCaptcha(req.key, req.captcha)
        if (existing != null) existing.referrer = referrer
        else {
            var code: Int
            do code = 100000 + random.nextInt(900000) while (users.any { it.referralCode == code })
            users += User(id = (users.maxOfOrNull { it.id } ?: 0) + 1, email = email, referrer = referrer, referralCode = code,
                createdAt = now(), updatedAt = now())
        }
        return ok("Registered. Request your e-mail code and set your password.")
    }

    private fun sendCodeTo(emailIn: String): Pair<Int, String> {
        val u = byEmail(emailIn) ?: refuse(404, "No account has the e-mail $emailIn.")
        val code = (100000 + random.nextInt(900000)).toString()
        codes[u.email] = code
        val mail = Mail(u.email, "Your verification code", "Your Meta Bots AI verification code is $code.", code)
        mails += mail
        println("[stub-backend outbox] to=${mail.to} subject=\"${mail.subject}\" body=\"${mail.body}\"")
        return ok("A verification code was sent to ${u.email}.")
    }

    /** Checks and uses up the last code e-mailed to this user. */
    private fun useCode(u: User, code: String?) {
        val expected = codes[u.email] ?: refuse(422, "Please request a verification code first.")
        need(expected == code?.trim()) { "The verification code is wrong." }
        codes.remove(u.email)
    }

    private fun checkPassword(p: String?) = need(p != null && p.length >= 6) { "The password must have at least 6 characters." }

    private fun setPassword(req: User): Pair<Int, String> {
        val u = byEmail(req.email) ?: refuse(404, "No account has the e-mail ${req.email}.")
        checkPassword(req.password)
        useCode(u, req.verificationCode.toString())
        u.password = req.password; u.verified = 1; u.updatedAt = now()
        return ok("Your password is set. You can log in now.")
    }

    private fun login(req: User): Pair<Int, String> {
        val u = byEmail(req.email)
        need(u != null && !u.password.isNullOrEmpty() && u.password == req.password, 401) { "Wrong e-mail or password." }
        val token = randomText(40, "abcdefghijklmnopqrstuvwxyz0123456789")
        tokens[token] = u!!.id
        return reply(LoginResponse("success", public(u), token, "Welcome back."))
    }

    private fun updateToken(req: FcmRequest): Pair<Int, String> {
        need(req.email.isNotBlank() && req.token.isNotBlank(), 400) { "E-mail and token are required." }
        pushTokens[req.email.trim().lowercase()] = req.token
        return ok("Token saved.")
    }

    private fun forgot(req: ForgotRequest): Pair<Int, String> = when (req.requestType) {
        "VERIFY" -> { byEmail(req.email) ?: refuse(404, "No account has the e-mail ${req.email}."); checkCaptcha(req.captchaKey, req.captchaValue); sendCodeTo(req.email) }
        "CHANGE_PASSWORD" -> {
            val u = byEmail(req.email) ?: refuse(404, "No account has the e-mail ${req.email}.")
            need(req.password == req.repeatPassword) { "The passwords do not match." }
            checkPassword(req.password)
            useCode(u, req.code)
            u.password = req.password; u.updatedAt = now()
            ok("Your password was changed. You can log in now.")
        }
        else -> refuse(400, "Unknown request type ${req.requestType}.")
    }

    // ---------------------------------------------------------------- profile

    private fun directs(code: Int) = users.filter { it.referrer == code.toString() }

    private fun rank(u: User): String {
        val n = directs(u.referralCode).size
        val assets = u.assetsBalance
        return when {
            n >= 10 && assets >= 10000 -> "Diamond Leader"
            n >= 5 && assets >= 5000 -> "Gold Leader"
            n >= 3 && assets >= 1000 -> "Silver Leader"
            n >= 1 && assets >= 100 -> "Bronze Leader"
            else -> "Member"
        }
    }

    private fun activateBot(u: User): Pair<Int, String> {
        u.robotOn = if (u.robotOn == 1) 0 else 1
        u.robotCreated = if (u.robotOn == 1) now() else null
        u.updatedAt = now()
        return ok(if (u.robotOn == 1) "Smart transaction robot started." else "Smart transaction robot stopped.")
    }

    private fun setPin(u: User, req: PinRequest): Pair<Int, String> {
        need(Regex("\\d{6}").matches(req.pin), 400) { "The PIN must have 6 digits." }
        if (req.code != 0) useCode(u, req.code.toString())
        u.pin = req.pin; u.updatedAt = now()
        return ok("Your PIN is saved.")
    }

    private fun updateDetails(me: User, req: User): Pair<Int, String> {
        need(req.id == 0L || req.id == me.id, 403) { "You may only act on your own account." }
        need(!req.name.isNullOrBlank()) { "Please enter your name." }
        need((req.phoneNumber?.count { it.isDigit() } ?: 0) >= 6) { "Please enter a valid phone number." }
        me.name = req.name!!.trim(); me.country = req.country; me.phoneNumber = req.phoneNumber!!.trim()
        me.idCard = req.idCard; me.bankAccount = req.bankAccount; me.bankName = req.bankName; me.bankBranch = req.bankBranch
        me.kyc = if (!me.idCard.isNullOrBlank() && me.idImage != null) 1 else 0
        me.updatedAt = now()
        return ok("Your details are saved.")
    }

    private fun upload(ex: HttpExchange, what: String, body: ByteArray): Pair<Int, String> {
        val me = authed(ex)
        val parts = multipart(body, ex.requestHeaders.getFirst("Content-Type") ?: "")
        val id = parts["id"]?.toString(Charsets.UTF_8)?.trim()?.toLongOrNull() ?: refuse(400, "The form field id is missing.")
        need(id == me.id, 403) { "You may only act on your own account." }
        val photo = parts["photo"]?.takeIf { it.isNotEmpty() } ?: refuse(400, "The form field photo is missing.")
        val name = "${what.removePrefix("upload-")}-${me.id}-${System.currentTimeMillis()}.jpg"
        uploadDir.mkdirs()
        File(uploadDir, name).writeBytes(photo)
        if (what == "upload-picture") me.profileImage = name
        else { me.idImage = name; me.kyc = if (!me.idCard.isNullOrBlank()) 1 else 0 }
        me.updatedAt = now()
        return ok("Picture saved.")
    }

    /** Just enough multipart/form-data: field name -> bytes. */
    private fun multipart(body: ByteArray, contentType: String): Map<String, ByteArray> {
        val boundary = Regex("boundary=\"?([^\";]+)\"?").find(contentType)?.groupValues?.get(1) ?: refuse(400, "Expected multipart/form-data.")
        val data = "\r\n".toByteArray() + body
        val delim = "\r\n--$boundary".toByteArray(Charsets.ISO_8859_1)
        val crlf2 = "\r\n\r\n".toByteArray()
        val parts = mutableMapOf<String, ByteArray>()
        var pos = indexOf(data, delim, 0)
        while (pos >= 0) {
            val start = pos + delim.size
            val next = indexOf(data, delim, start)
            if (next < 0) break
            val headEnd = indexOf(data, crlf2, start)
            if (headEnd in 0 until next) {
                val head = String(data, start, headEnd - start, Charsets.ISO_8859_1)
                Regex("(?i)[;\\s]name=\"?([^\";\\r\\n]+)\"?").find(head)?.let { parts[it.groupValues[1]] = data.copyOfRange(headEnd + 4, next) }
            }
            pos = next
        }
        return parts
    }

    private fun indexOf(h: ByteArray, n: ByteArray, from: Int): Int {
        outer@ for (i in from..h.size - n.size) {
            for (j in n.indices) if (h[i + j] != n[j]) continue@outer
            return i
        }
        return -1
    }

    private fun referrals(me: User, what: String, code: String): Pair<Int, String> {
        need(code.toIntOrNull() == me.referralCode, 403) { "You may only see your own referrals." }
        val first = directs(me.referralCode)
        val second = first.flatMap { directs(it.referralCode) }
        val third = second.flatMap { directs(it.referralCode) }
        val clean = { l: List<User> -> l.map { public(it).copy(bankAccount = null, idCard = null, idImage = null) } }
        return when (what) {
            "referrals_count" -> reply(ReferralCountResponse("success", first.size.toLong(), second.size.toLong(), third.size.toLong()))
            "referrals" -> reply(ReferralResponse("success", clean(first)))
            "referrals_second" -> reply(ReferralResponse("success", clean(second)))
            "referrals_third" -> reply(ReferralResponse("success", clean(third)))
            else -> refuse(404, "No such call: user/$what")
        }
    }

    // ---------------------------------------------------------------- money

    private fun r2(x: Double) = round(x * 100) / 100
    private fun record(u: User, type: String, amount: Double, fees: Double = 0.0, address: String = "", status: String = "completed") {
        transactions += Transaction(id = (transactions.maxOfOrNull { it.id } ?: 0) + 1, userId = u.id,
            txd = randomText(16, "0123456789abcdef"), amount = r2(amount).toFloat(), fees = r2(fees).toFloat(),
            status = status, type = type, address = address, createdAt = now(), updatedAt = now())
        u.updatedAt = now()
    }

    private fun checkPin(u: User, pin: String) {
        need(!u.pin.isNullOrEmpty()) { "Please create a PIN first (Personal settings)." }
        need(u.pin == pin.trim()) { "The PIN is wrong." }
    }

    /** Amount must be positive and within the balance (a small tolerance lets Max's Float text through). */
    private fun checkAmount(amount: Double, balance: Float) {
        need(amount > 0.0, 400) { "Please enter an amount above zero." }
        need(amount <= balance + 0.001) { "Insufficient balance: USDT $balance available." }
    }

    private fun depositAddress(u: User): Pair<Int, String> {
        val address = addresses.getOrPut(u.id) { "T" + randomText(33, "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz") }
        return reply(AddressResponse("success", Transaction(userId = u.id, address = address, status = "waiting", type = "recharge", createdAt = now(), updatedAt = now())))
    }

    private fun withdraw(ex: HttpExchange, req: DepositRequest): Pair<Int, String> {
        val u = owner(ex, req.userId)
        need(req.address.isNotBlank(), 400) { "Please enter a wallet address." }
        checkAmount(req.amount, u.walletBalance)
        checkPin(u, req.pin)
        useCode(u, req.code.toString())
        u.walletBalance = max(0.0, r2(u.walletBalance - req.amount)).toFloat()
        record(u, "withdraw", req.amount, req.amount * 0.035, req.address.trim(), status = "pending")
        return ok("Your request is being processed.")
    }

    /** commission-transfer / refund-transfer: amount 0 moves the whole balance to the wallet. */
    private fun balanceToWallet(ex: HttpExchange, req: TransferRequest, from: String): Pair<Int, String> {
        val u = owner(ex, req.userId)
        checkPin(u, req.pin)
        if (req.code != 0) useCode(u, req.code.toString())
        val balance = if (from == "commission") u.commissionBalance else u.refundBalance
        need(balance > 0f) { "You don't have enough $from balance." }
        if (from == "refund") need(balance >= 10f) { "Refund balance must be at least USDT 10 to transfer." }
        val amount = if (req.amount > 0.0) req.amount else balance.toDouble()
        checkAmount(amount, balance)
        val left = max(0.0, r2(balance - amount)).toFloat()
        if (from == "commission") u.commissionBalance = left else u.refundBalance = left
        u.walletBalance = r2(u.walletBalance + amount).toFloat()
        record(u, "transfer", amount, address = "${from.replaceFirstChar { it.uppercase() }} -> Wallet")
        return ok("Your request is being processed.")
    }

    /** wallet-to-assets / assets-to-wallet, with the PIN, the e-mailed code and the 0.5% fee the Transfer screen shows. */
    private fun move(u: User, quantity: Double, pin: String, code: String, toAssets: Boolean): Pair<Int, String> {
        checkAmount(quantity, if (toAssets) u.walletBalance else u.assetsBalance)
        checkPin(u, pin)
        useCode(u, code)
        val fee = quantity * 0.005
        if (toAssets) {
            u.walletBalance = max(0.0, r2(u.walletBalance - quantity)).toFloat()
            u.assetsBalance = r2(u.assetsBalance + quantity - fee).toFloat()
        } else {
            u.assetsBalance = max(0.0, r2(u.assetsBalance - quantity)).toFloat()
            u.walletBalance = r2(u.walletBalance + quantity - fee).toFloat()
        }
        record(u, "transfer", quantity, fee, if (toAssets) "Wallet -> My Assets" else "My Assets -> Wallet")
        return ok("Transaction successful.")
    }
}

/** Runs the stand-in alone on 127.0.0.1:8089 (or the port given as first argument / -Dmtfe.stub.port). */
fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toIntOrNull() ?: System.getProperty("mtfe.stub.port")?.toIntOrNull() ?: 8089
    val server = BackendServer(port).start()
    println("[stub-backend] serving on http://127.0.0.1:${server.port}/ (demo account demo@example.com / Demo1234, PIN 123456)")
    Thread.currentThread().join()
}
