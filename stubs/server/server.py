#!/usr/bin/env python3
"""Stand-in for the college servers the STEP app calls, which cannot be reached from here.

One local HTTP server (Python standard library only) answers for every host the app uses.
Each host is served under a path prefix that is its name, so the app rewrites
"scheme://host/path" to "http://127.0.0.1:PORT/host/path":

  cms.college.example       CMS .ashx handlers (form posts): login, password, OTP, logout, counselling
  cms.testprep.example      the test-prep CMS: LogoutHandler.ashx (same accounts as the CMS)
  portal.college.example    api/Auth/External and api/Work/... (JSON posts): lesson plan part
  learning.college.example  model papers and the dictionary
  www.college.example       news/json
  el.dorvimex.edu           video lecture chapters and their videos

Pictures, pages and playlists the replies link to are generated under /static/ on this server.
Data comes from data/*.json; what changes (device bindings, mobiles, OTPs, counselling
messages) is kept in memory, or in DIR/state.json with --state DIR.

    python3 stubs/server/server.py [--port 8765] [--state DIR]
"""
import argparse
import copy
import datetime
import html
import json
import os
import random
import re
import struct
import threading
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
STEP_DOMAIN = "@dorvimex.edu.pk"
OTP_REGENERATE_LIMIT = 3


def load_data(folder):
    data = {}
    for name in sorted(os.listdir(folder)):
        if name.endswith(".json"):
            with open(os.path.join(folder, name), encoding="utf-8") as f:
                part = json.load(f)
            part.pop("_about", None)
            data.update(part)
    return data


class StoreError(Exception):
    pass


class Store:
    """The server's data plus the state that requests change."""

    def __init__(self, data, state_dir=None):
        self.data = data
        self.lock = threading.Lock()
        self.state_file = os.path.join(state_dir, "state.json") if state_dir else None
        state = {"accounts": data["accounts"], "pending": {}, "counselling": []}
        if self.state_file and os.path.exists(self.state_file):
            with open(self.state_file, encoding="utf-8") as f:
                state = json.load(f)
        self.accounts = {a["userName"].lower(): a for a in copy.deepcopy(state["accounts"])}
        self.pending = state["pending"]          # user -> {mobile, otp, regenerations}
        self.counselling = state["counselling"]  # saved counselling messages
        self.index()

    def index(self):
        d = self.data
        self.programs = {p["programId"]: p for p in d["programs"]}
        self.days = {w["workDayId"]: w for w in d["workDays"]}
        self.videos = {v["id"]: v for v in d["lessonVideos"]}
        self.worksheets = {w["id"]: w for w in d["worksheets"]}
        self.tests = {t["id"]: t for t in d["tests"]}
        # Every set of MCQs by a key used in picture addresses: a worksheet id, or "<test id>.<n>"
        self.mcq_sets = {w["id"]: w["mcqs"] for w in d["worksheets"]}
        for t in d["tests"]:
            for n, s in enumerate(t["subjects"], 1):
                self.mcq_sets["%s.%d" % (t["id"], n)] = s["mcqs"]

    def save(self):
        if not self.state_file:
            return
        state = {"accounts": list(self.accounts.values()), "pending": self.pending,
                 "counselling": self.counselling}
        try:
            os.makedirs(os.path.dirname(self.state_file), exist_ok=True)
            with open(self.state_file + ".tmp", "w", encoding="utf-8") as f:
                json.dump(state, f, indent=1)
            os.replace(self.state_file + ".tmp", self.state_file)
        except OSError as e:
            raise StoreError(str(e))


def sms(mobile, text):
    print("SMS to %s: %s" % (mobile, text), flush=True)


def masked(mobile):
    return mobile[:5] + "*" * (len(mobile) - 7) + mobile[-2:]


# ---------------------------------------------------------------- CMS (form posts, [{Code, Message}])

def reply(code, message):
    return 200, [{"Code": code, "Message": message}]


def user_key(name):
    """"21001@dorvimex.edu.pk" or "21001" -> "21001"; other domains are not STEP accounts."""
    name = (name or "").strip().lower()
    if name.endswith(STEP_DOMAIN):
        name = name[:-len(STEP_DOMAIN)]
    return "" if "@" in name else name


def cms_login(s, r):
    f = r.form
    acct = s.accounts.get(user_key(f.get("UserName")))
    if not acct or not f.get("UserPassword") or acct["password"] != f.get("UserPassword"):
        return reply(901, "Invalid user name or password")
    device = f.get("UserMacAddress", "").strip()
    if not device:
        return reply(905, "The device id did not reach the server; login could not be recorded")
    if not acct.get("mobileVerified"):
        if acct.get("mobile") or acct["userName"].lower() in s.pending:
            return reply(911, "Your mobile number is not verified yet")
        return reply(913, "No mobile number is registered for this account")
    if acct.get("device") and acct["device"] != device:
        return reply(909, "This account is logged in on another device")
    if not acct.get("device"):
        acct["device"] = device
        try:
            s.save()
        except StoreError:
            acct["device"] = None
            return reply(905, "Server Connection Failure")
    return reply(900, "Welcome %s" % acct["name"])


def cms_resend_password(s, r):
    acct = s.accounts.get(user_key(r.form.get("RollNo")))
    if not acct:
        return reply(901, "No student has this roll number")
    if not acct.get("mobileVerified"):
        return reply(911, "No verified mobile number is registered for this roll number")
    sms(acct["mobile"], "your STEP password is %s" % acct["password"])
    return reply(900, "Your password has been sent to %s" % masked(acct["mobile"]))


def new_otp():
    return "%04d" % random.SystemRandom().randrange(1000, 10000)


def cms_register_mobile(s, r):
    f = r.form
    acct = s.accounts.get(user_key(f.get("UserName")))
    mobile = f.get("MobileNo", "").strip()
    if not acct:
        return reply(901, "No student has this user name")
    if not re.fullmatch(r"92\d{10}", mobile):
        return reply(901, "Enter the mobile number as 03XXXXXXXXX")
    if acct.get("mobileVerified"):
        return reply(901, "A verified mobile number is already registered; ask your campus to change it")
    if any(a is not acct and a.get("mobileVerified") and a.get("mobile") == mobile
           for a in s.accounts.values()):
        return reply(901, "This mobile number is registered to another student")
    key = acct["userName"].lower()
    p = s.pending.get(key)
    if p and p["mobile"] == mobile:
        return reply(911, "A code was already sent to %s" % masked(mobile))
    s.pending[key] = {"mobile": mobile, "otp": new_otp(), "regenerations": 0}
    try:
        s.save()
    except StoreError:
        del s.pending[key]
        return reply(901, "Server Connection Failure")
    sms(mobile, "your STEP code is %s" % s.pending[key]["otp"])
    return reply(910, "A code has been sent to %s" % masked(mobile))


def cms_regenerate_otp(s, r):
    f = r.form
    key = user_key(f.get("UserName"))
    p = s.pending.get(key)
    if not p or p["mobile"] != f.get("MobileNo", "").strip():
        return reply(901, "No code was requested for this user and mobile number")
    if p["regenerations"] >= OTP_REGENERATE_LIMIT:
        return reply(916, "OTP Regenrate Limit Exceeded. Please contact admin office")
    old = dict(p)
    p["otp"], p["regenerations"] = new_otp(), p["regenerations"] + 1
    try:
        s.save()
    except StoreError:
        s.pending[key] = old
        return reply(901, "Server Connection Failure")
    sms(p["mobile"], "your STEP code is %s" % p["otp"])
    return reply(915, "A new code has been sent to %s" % masked(p["mobile"]))


def cms_verify_otp(s, r):
    f = r.form
    key = user_key(f.get("UserName"))
    acct, p = s.accounts.get(key), s.pending.get(key)
    if not acct or not p:
        return reply(901, "No code was requested for this user")
    if f.get("OTP", "").strip() != p["otp"]:
        return reply(902, "The code is not correct; check the SMS and try again")
    old = dict(acct)
    acct["mobile"], acct["mobileVerified"] = p["mobile"], True
    del s.pending[key]
    try:
        s.save()
    except StoreError:
        acct.clear()
        acct.update(old)
        s.pending[key] = p
        return reply(901, "Server Connection Failure")
    return reply(900, "Mobile number %s verified" % masked(acct["mobile"]))


def cms_logout(s, r):
    f = r.form
    acct = s.accounts.get(user_key(f.get("UserName")))
    if not acct:
        return reply(901, "No student has this user name")
    if not acct.get("device"):
        return reply(901, "This account is not logged in")
    if acct["device"] != f.get("UserMacAddress", "").strip():
        return reply(901, "This account is logged in on another device")
    acct["device"] = None
    try:
        s.save()
    except StoreError:
        acct["device"] = f.get("UserMacAddress", "").strip()
        return reply(901, "Server Connection Failure")
    return reply(900, "Logged out")


def cms_counselling(s, r):
    f = {k: r.form.get(k, "").strip() for k in ("Message", "Name", "Phone", "Email", "MacAddress")}
    if not (f["Message"] and f["Name"] and f["Phone"] and f["Email"]):
        return reply(901, "Please fill in the message, name, phone and email")
    phone = re.sub(r"[\s-]", "", f["Phone"]).lstrip("+")
    if not re.fullmatch(r"03\d{9}|923\d{9}", phone):
        return reply(901, "Please enter the phone number as 03XXXXXXXXX")
    if not re.fullmatch(r"[^@\s]+@[^@\s]+\.[^@\s]+", f["Email"]):
        return reply(901, "Please enter a valid email address")
    phone = "92" + phone[1:] if phone.startswith("0") else phone
    text = " ".join(f["Message"].lower().split())
    for c in s.counselling:
        if c["phone"] == phone and " ".join(c["message"].lower().split()) == text:
            return reply(902, "We already have this question (ticket %d); a counsellor will call %s"
                         % (c["ticket"], f["Phone"]))
    ticket = len(s.counselling) + 1
    s.counselling.append({"ticket": ticket, "message": f["Message"], "name": f["Name"],
                          "phone": phone, "email": f["Email"], "device": f["MacAddress"],
                          "at": datetime.datetime.now().isoformat(timespec="seconds")})
    try:
        s.save()
    except StoreError:
        s.counselling.pop()
        return reply(901, "Server Connection Failure; please try again")
    return reply(900, "Thank you %s. Your ticket is %d; a counsellor will call %s"
                 % (f["Name"], ticket, f["Phone"]))


# ---------------------------------------------------------------- portal (JSON posts)

class BadRequest(Exception):
    pass


def batch_of(body):
    try:
        return int(str(body.get("Batch")).strip())
    except ValueError:
        raise BadRequest("Batch must be a whole number")


def in_batch(item, batch):
    return batch == -1 or batch in item["batches"]


def auth_external(s, r):
    name = str(r.json.get("userName") or "").strip().lower()
    for m in s.data["microsoftAccounts"]:
        if m["userName"].lower() == name:
            return 200, {"userName": m["userName"], "varification": m["verification"] or "",
                         "batch": m["batch"]}
    return 204, None


def bind_program(s, r):
    name = str(r.json.get("Username") or "").strip()
    for m in s.data["microsoftAccounts"]:  # a Microsoft user name stands for its verification
        if m["userName"].lower() == name.lower():
            name = m["verification"] or ""
    found = [p for p in s.data["programs"] if name and (name == "FULLACCESS" or p["code"] == name)]
    if not found:
        return 204, None
    return 200, [{"fullName": p["fullName"], "studentProgramId": p["programId"],
                  "providedProgram": p["code"], "imageLink": None} for p in found]


def get_dialog(s, r):
    batch, prog = batch_of(r.json), r.json.get("ProgramId")
    return 200, [{"header": d["header"], "description": d["description"]}
                 for d in s.data["dialogs"] if d["programId"] == prog and in_batch(d, batch)]


def get_sos(s, r):
    batch, prog = batch_of(r.json), r.json.get("ProgramId")
    found = [{"batch": o["batches"][0] if batch == -1 else batch, "programId": o["programId"],
              "sosId": o["sosId"], "statusId": o["statusId"],
              "link": "%s/static/page/sos/%s.html" % (r.base, o["sosId"])}
             for o in s.data["sos"] if o["programId"] == prog and in_batch(o, batch)]
    return (200, found) if found else (204, None)


def day_types(s, day):
    """The day's worksheet types and video types, each in order and without repeats."""
    sheets = [("Test" if i in s.tests else "WorkSheet") for i in day.get("worksheets", [])]
    videos = [s.videos[i]["type"] for i in day.get("videos", [])]
    join = lambda xs: ",".join(dict.fromkeys(xs)) or None
    return join(sheets), join(videos)


def day_summary(s, day):
    sheets, videos = day_types(s, day)
    return {"workDayId": day["workDayId"], "fullName": day["fullName"], "dated": day["dated"],
            "workSheet": sheets, "video": videos, "isEnable": day["isEnable"],
            "workType": day["workType"]}


def work_batch(s, r):
    batch, prog = batch_of(r.json), r.json.get("ProgramId")
    days = [d for d in s.data["workDays"] if d["programId"] == prog and in_batch(d, batch)]
    return 200, [day_summary(s, d) for d in sorted(days, key=lambda d: d["dated"])]


def work_one(s, r):
    day = s.days.get(str(r.json.get("workDayId") or ""))
    if not day:
        return 204, None
    one = day_summary(s, day)
    sheets = []
    for i in day.get("worksheets", []):
        if i in s.tests:
            # A test's title holds its id: the app sends the title as TestId (TestMCQActivity).
            sheets.append({"id": i, "courseId": "Test", "title": i, "type": "Test"})
        else:
            w = s.worksheets[i]
            sheets.append({"id": i, "courseId": w["courseId"], "title": w["title"], "type": "WorkSheet"})
    videos = [{"courseId": v["courseId"], "title": v["title"], "type": v["type"],
               "videoLink": "%s/static/video/%s.m3u8" % (r.base, v["id"])}
              for v in (s.videos[i] for i in day.get("videos", []))]
    one["workSheet"] = json.dumps(sheets) if sheets else None
    one["video"] = json.dumps(videos) if videos else None
    return 200, [one]


def mcqs_json(base, set_key, mcqs):
    """A JS string: [{questionText, answers: [{answerText, correctAnswer}]}], pictures by address."""
    out = []
    for n, q in enumerate(mcqs, 1):
        parts = ["<img src=\"%s/static/mcq/%s/%d/%d.svg\">" % (base, set_key, n, k)
                 for k in range(1, len(q["question"]) + 1)]
        out.append({"questionText": "\n".join(parts), "answers": [{
            "answerText": "<img src=\"%s/static/mcq/%s/%d/answer.svg\">" % (base, set_key, n),
            "correctAnswer": q["answer"]}]})
    return json.dumps(out)


def first_day_with(s, item_id):
    return next((d["workDayId"] for d in s.data["workDays"] if item_id in d.get("worksheets", [])), None)


def get_worksheet(s, r):
    w = s.worksheets.get(str(r.json.get("TestId") or ""))
    if not w:
        return 204, None
    return 200, [{"workSheetId": w["id"], "workDayId": first_day_with(s, w["id"]),
                  "courseId": w["courseId"], "keyFile": None, "keyFileEx": None, "status": 1,
                  "title": w["title"], "orderNo": w["orderNo"],
                  "mcqs": mcqs_json(r.base, w["id"], w["mcqs"])}]


def get_test(s, r):
    want, day_id = str(r.json.get("TestId") or ""), str(r.json.get("WorkDayId") or "")
    t = s.tests.get(want)
    if not t or (day_id and t["id"] not in s.days.get(day_id, {}).get("worksheets", [])):
        return 204, None
    return 200, [{"workSheetId": "%s.%d" % (t["id"], n), "workDayId": day_id or first_day_with(s, t["id"]),
                  "courseId": sub["courseId"], "duration": t["duration"], "keyFile": None,
                  "keyFileEx": None, "status": 1, "title": t["title"], "orderNo": sub["orderNo"],
                  "mcqs": mcqs_json(r.base, "%s.%d" % (t["id"], n), sub["mcqs"])}
                 for n, sub in enumerate(t["subjects"], 1)]


def get_resources(s, r):
    batch, prog = batch_of(r.json), r.json.get("ProgramId")
    kind = str(r.json.get("ActivityType") or "")
    return 200, [{"fullName": x["fullName"], "courseId": x["courseId"],
                  "linked": "%s/static/page/resource/%s.html" % (r.base, x["id"])}
                 for x in s.data["resources"]
                 if x["programId"] == prog and x["activityType"] == kind and in_batch(x, batch)]


def get_vocabulary(s, r):
    prog = r.json.get("ProgramId")
    return 200, [{"orderNo": v["orderNo"], "vocabularyId": v["vocabularyId"], "programId": prog,
                  "word": v["word"], "status": 1,
                  "link": "<img src=\"%s/static/word/%s.svg\">" % (r.base, v["vocabularyId"])}
                 for v in s.data["vocabulary"] if prog in v["programIds"]]


# ---------------------------------------------------------------- learning, www, el (GET)

def model_papers_list(s, r):
    if not r.query.get("id"):
        raise BadRequest("id is required")
    groups = {}
    for p in s.data["modelPapers"]:
        groups.setdefault(p["programName"], []).append(
            {"modelPaperId": p["modelPaperId"], "modelPaperName": p["modelPaperName"],
             "correct": None, "inCorrect": None, "skipped": None})  # no attempts are recorded here
    order = {"ECAT": 0, "MDCAT": 1}  # ECAT first, then MDCAT, the order the selector screen shows
    return 200, [{"programName": k, "modelPaperList": v}
                 for k, v in sorted(groups.items(), key=lambda kv: order.get(kv[0], 2))]


def model_paper(s, r):
    p = next((p for p in s.data["modelPapers"] if p["modelPaperId"] == r.query.get("id")), None)
    if not p:
        return 404, None
    count = sum(len(sub["questions"]) for sub in p["subjects"])
    subjects = []
    for sub in p["subjects"]:
        qs = []
        for q in sub["questions"]:
            qs.append({"modelPapersQuestionsId": q["id"],
                       "fullQuestion": "<p>%s</p>" % html.escape(q["question"]),
                       "modelPaperAnswers": [{"modelPapersAnswersId": "%s-%d" % (q["id"], k),
                                              "fullAnswer": a, "isCorrect": int(k == q["correct"])}
                                             for k, a in enumerate(q["answers"], 1)]})
        subjects.append({"subject": sub["subject"], "modelPaperQuestion": qs})
    return 200, {"modelPaperId": p["modelPaperId"], "modelPaper": p["modelPaperName"],
                 "testTime": p["testTime"], "totalMarks": count * p["correctCredit"],
                 "correctCredit": p["correctCredit"], "incorrectCredit": p["incorrectCredit"],
                 "skippedCredit": 0, "subject": subjects}


def dictionary(s, r):
    return 200, sorted(s.data["dictionary"], key=lambda w: w["word"].lower())


def news(s, r):
    out = []
    for n in sorted(s.data["news"], key=lambda n: n["date"], reverse=True):
        day = datetime.date.fromisoformat(n["date"])
        out.append({"id": n["id"], "title": n["title"], "content": n["content"],
                    "date": "%d %s %d" % (day.day, day.strftime("%B"), day.year),
                    "thumbnail": "%s/static/thumb/news-%d.png" % (r.base, n["id"]),
                    "permalink": "%s/static/page/news/%d.html" % (r.base, n["id"])})
    return 200, out


def subject_all(s, r):
    part, _, course = (r.query.get("id") or "").partition(":")
    if not course:
        raise BadRequest("id must be part:course, e.g. 3:ECAT")
    groups = {}
    for c in s.data["chapters"]:  # part 1 and 2 are the two years; 3 asks for both
        if course.upper() in c["courses"] and part in ("3", str(c["part"])):
            groups.setdefault(c["subject"], []).append(
                {"chapterName": c["chapterName"], "chapterId": c["chapterId"]})
    return 200, [{"subjects": k, "chapters": v} for k, v in groups.items()]


def chapter_videos(s, r):
    c = next((c for c in s.data["chapters"] if c["chapterId"] == r.query.get("id")), None)
    return 200, [{"topicName": v["topicName"], "videLink": v["videoId"]} for v in (c or {}).get("videos", [])]


ROUTES = {
    ("cms.college.example", "POST", "loginhandler.ashx"): cms_login,
    ("cms.college.example", "POST", "stepresendpasswordhandler.ashx"): cms_resend_password,
    ("cms.college.example", "POST", "otpgenratehandler.ashx"): cms_register_mobile,
    ("cms.college.example", "POST", "otpregenratehandler.ashx"): cms_regenerate_otp,
    ("cms.college.example", "POST", "stepotpverificationhandler.ashx"): cms_verify_otp,
    ("cms.college.example", "POST", "logouthandler.ashx"): cms_logout,
    ("cms.college.example", "POST", "counselorsavedatahandler.ashx"): cms_counselling,
    ("cms.testprep.example", "POST", "logouthandler.ashx"): cms_logout,
    ("portal.college.example", "POST", "api/auth/external"): auth_external,
    ("portal.college.example", "POST", "api/work/getbindprogram"): bind_program,
    ("portal.college.example", "POST", "api/work/getdialog"): get_dialog,
    ("portal.college.example", "POST", "api/work/getsos"): get_sos,
    ("portal.college.example", "POST", "api/work/workbatch"): work_batch,
    ("portal.college.example", "POST", "api/work/workone"): work_one,
    ("portal.college.example", "POST", "api/work/getworksheet"): get_worksheet,
    ("portal.college.example", "POST", "api/work/gettest"): get_test,
    ("portal.college.example", "POST", "api/work/getresourcesx"): get_resources,
    ("portal.college.example", "POST", "api/work/getvocabulary"): get_vocabulary,
    ("learning.college.example", "GET", "api/apicall/getmodelpaperslist"): model_papers_list,
    ("learning.college.example", "GET", "api/apicall/getmodelpapers"): model_paper,
    ("learning.college.example", "GET", "api/general/getdictionary"): dictionary,
    ("www.college.example", "GET", "news/json"): news,
    ("el.dorvimex.edu", "GET", "api/apicall/getsubjectall"): subject_all,
    ("el.dorvimex.edu", "GET", "api/general/getvideos"): chapter_videos,
}


# ---------------------------------------------------------------- generated pictures, pages, playlists

def wrap(text, width):
    lines, line = [], ""
    for word in text.split():
        if line and len(line) + 1 + len(word) > width:
            lines.append(line)
            line = word
        else:
            line = (line + " " + word).strip()
    return lines + [line] if line else lines


def svg(paragraphs):
    """Text as an SVG picture (the app loads question pictures straight into a WebView)."""
    rows = []
    for p in paragraphs:  # "" leaves an empty line
        rows += wrap(p, 46) or [""]
    body = "".join('<text x="16" y="%d">%s</text>' % (34 + 30 * i, html.escape(t)) for i, t in enumerate(rows))
    return ('<svg xmlns="http://www.w3.org/2000/svg" width="640" height="%d">'
            '<rect width="100%%" height="100%%" fill="#fff"/>'
            '<g font-family="sans-serif" font-size="22" fill="#222">%s</g></svg>'
            % (30 * len(rows) + 24, body)).encode()


def png(width, height, seed):
    """A plain two-tone PNG (news thumbnails are shown by an image library that needs a bitmap)."""
    rnd = random.Random(seed)
    top, bottom = bytes(rnd.randrange(60, 200) for _ in range(3)), b"\xf4\xf4\xf4"
    rows = b"".join(b"\0" + (top if y < height * 2 // 3 else bottom) * width for y in range(height))
    chunk = lambda kind, data: (struct.pack(">I", len(data)) + kind + data
                                + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


def page(title, text):
    return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
            "content=\"width=device-width\"><title>%s</title></head><body><h1>%s</h1>%s</body></html>"
            % (html.escape(title), html.escape(title),
               "".join("<p>%s</p>" % html.escape(p) for p in text.split("\n")))).encode()


def static(s, path):
    """(content type, bytes) for a generated file under /static/, or None."""
    m = re.fullmatch(r"mcq/([\w.-]+)/(\d+)/(\d+|answer)\.svg", path)
    if m:
        mcqs = s.mcq_sets.get(m.group(1), [])
        n = int(m.group(2))
        if not 1 <= n <= len(mcqs):
            return None
        q = mcqs[n - 1]
        if m.group(3) == "answer":
            return "image/svg+xml", svg(["Answer: %s" % q["answer"], "", q["explanation"]])
        k = int(m.group(3))
        if not 1 <= k <= len(q["question"]):
            return None
        text = ["Q%d. %s" % (n, q["question"][0])] if k == 1 else [q["question"][k - 1]]
        if k == len(q["question"]):
            text += [""] + ["%s) %s" % (l, o) for l, o in zip("ABCD", q["options"])]
        return "image/svg+xml", svg(text)
    m = re.fullmatch(r"word/([\w-]+)\.svg", path)
    if m:
        v = next((v for v in s.data["vocabulary"] if v["vocabularyId"] == m.group(1)), None)
        return v and ("image/svg+xml", svg(["%s (%s)" % (v["word"], v["partOfSpeech"]), "",
                                            "Meaning: " + v["meaning"], "Example: " + v["example"]]))
    m = re.fullmatch(r"thumb/news-(\d+)\.png", path)
    if m and any(n["id"] == int(m.group(1)) for n in s.data["news"]):
        return "image/png", png(320, 180, int(m.group(1)))
    m = re.fullmatch(r"video/([\w-]+)\.m3u8", path)
    if m and m.group(1) in s.videos:  # an empty but valid HLS playlist: there is no footage here
        return "application/vnd.apple.mpegurl", (
            "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-PLAYLIST-TYPE:VOD\n"
            "#EXT-X-ENDLIST\n").encode()
    m = re.fullmatch(r"page/(sos|resource|news)/([\w-]+)\.html", path)
    if m:
        kind, key = m.groups()
        items = {"sos": ("sos", "sosId"), "resource": ("resources", "id"), "news": ("news", "id")}[kind]
        x = next((x for x in s.data[items[0]] if str(x[items[1]]) == key), None)
        return x and ("text/html; charset=utf-8", page(x.get("title") or x["fullName"],
                                                       x.get("text") or x.get("content")))
    return None


# ---------------------------------------------------------------- HTTP

class Request:
    pass


class Handler(BaseHTTPRequestHandler):
    store = None
    port = 0

    def send(self, status, ctype=None, body=b""):
        self.send_response(status)
        if status != 204:
            self.send_header("Content-Type", ctype or "text/plain; charset=utf-8")
            self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if status != 204:
            self.wfile.write(body)

    def handle_any(self, method):
        url = urlsplit(self.path)
        parts = url.path.strip("/").split("/", 1)
        host, path = parts[0].lower(), (parts[1] if len(parts) > 1 else "")
        s = self.store
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length) if length else b""
        if host == "static" and method == "GET":
            with s.lock:
                found = static(s, path)
            return self.send(200, *found) if found else self.send(404, body=b"not found\n")
        fn = ROUTES.get((host, method, path.lower().rstrip("/")))
        if not fn:
            known = any(h == host and p == path.lower().rstrip("/") for h, _, p in ROUTES)
            return self.send(405 if known else 404, body=b"no such endpoint\n")
        r = Request()
        r.base = "http://%s" % (self.headers.get("Host") or "127.0.0.1:%d" % self.port)
        r.query = {k: v[0] for k, v in parse_qs(url.query).items()}
        r.form, r.json = {}, {}
        try:
            text = raw.decode("utf-8")
            if host.startswith("cms."):
                r.form = {k: v[0] for k, v in parse_qs(text, keep_blank_values=True).items()}
            elif method == "POST":
                r.json = json.loads(text or "{}")
                if not isinstance(r.json, dict):
                    raise BadRequest("the body must be a JSON object")
            with s.lock:
                status, result = fn(s, r)
        except (BadRequest, ValueError) as e:
            return self.send(400, body=("%s\n" % e).encode())
        except Exception as e:  # a request the data cannot answer, e.g. a field of the wrong type
            return self.send(500, body=("%s: %s\n" % (type(e).__name__, e)).encode())
        if result is None:
            return self.send(status, body=b"not found\n")
        self.send(status, "application/json; charset=utf-8", json.dumps(result).encode())

    def do_GET(self):
        self.handle_any("GET")

    def do_POST(self):
        self.handle_any("POST")


def main():
    ap = argparse.ArgumentParser(description="Stand-in for the STEP app's servers.")
    ap.add_argument("--port", type=int, default=8765, help="port on 127.0.0.1 (0 picks a free one)")
    ap.add_argument("--state", metavar="DIR", help="keep changed state in DIR/state.json")
    args = ap.parse_args()
    Handler.store = Store(load_data(os.path.join(HERE, "data")), args.state)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    Handler.port = server.server_address[1]
    print("stand-in server listening on http://127.0.0.1:%d" % Handler.port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
