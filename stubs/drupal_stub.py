#!/usr/bin/env python3
"""Stand-in for the school's Drupal JSON:API server, for trying and testing the app here.

It serves what the app asks (network/DrupalApi.kt) and no more:
  GET /jsonapi/node/student?filter[<field>]=<value>...&include=field_photo
      the students whose fields equal every filter, as JSON:API node--student entries, with the
      photo files they link as included file--file entries when include names field_photo;
  GET /sites/default/files/<name>   the photo files, from files/ beside the data file.
Students come from a JSON data file (default: students.json beside this script).

  python3 stubs/drupal_stub.py [--data FILE] [--port PORT]    (port 0: any free port)
It listens on 127.0.0.1 and prints its base URL once it does.
"""
import argparse
import json
import mimetypes
import os
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, unquote, urlsplit

FILES_PATH = "/sites/default/files/"


def file_id(name):
    return str(uuid.uuid5(uuid.NAMESPACE_URL, FILES_PATH + name))


def student_resource(student):
    photo = student.get("photo")
    return {
        "type": "node--student",
        "id": student["id"],
        "attributes": {k: v for k, v in student.items() if k not in ("id", "photo")},
        "relationships": {
            "field_photo": {"data": {"type": "file--file", "id": file_id(photo)} if photo else None}
        },
    }


def file_resource(name):
    return {
        "type": "file--file",
        "id": file_id(name),
        "attributes": {"filename": name, "uri": {"value": "public://" + name, "url": FILES_PATH + name}},
    }


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        if url.path == "/jsonapi/node/student":
            query = parse_qsl(url.query)
            filters = {k[len("filter["):-1]: v for k, v in query if k.startswith("filter[") and k.endswith("]")}
            found = [s for s in self.server.students
                     if all(str(s.get(field)) == value for field, value in filters.items())]
            body = {"jsonapi": {"version": "1.0"}, "data": [student_resource(s) for s in found]}
            if "field_photo" in dict(query).get("include", "").split(","):
                body["included"] = [file_resource(s["photo"]) for s in found if s.get("photo")]
            self.send(200, "application/vnd.api+json", json.dumps(body).encode())
        elif url.path.startswith(FILES_PATH):
            path = os.path.join(self.server.files, os.path.basename(unquote(url.path)))
            if os.path.isfile(path):
                with open(path, "rb") as f:
                    self.send(200, mimetypes.guess_type(path)[0] or "application/octet-stream", f.read())
            else:
                self.send(404, "text/plain", b"Not found")
        else:
            self.send(404, "text/plain", b"Not found")

    def send(self, status, content_type, data):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    parser = argparse.ArgumentParser(description="Drupal JSON:API stand-in")
    parser.add_argument("--data", default=os.path.join(here, "students.json"))
    parser.add_argument("--port", type=int, default=8765)
    args = parser.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    with open(args.data) as f:
        server.students = json.load(f)["students"]
    server.files = os.path.join(os.path.dirname(os.path.abspath(args.data)), "files")
    print("Drupal stand-in on http://127.0.0.1:%d/" % server.server_port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
