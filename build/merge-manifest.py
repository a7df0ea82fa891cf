#!/usr/bin/env python3
"""Merges the libraries' manifests into the app's, as the Android build's manifest merger does:
each library's permissions and application components (providers, services, receivers,
activities, meta-data) are added unless the app declares them; children of a component that
several libraries declare (such as Firebase's ComponentDiscoveryService) are joined.
Usage: merge-manifest.py APP_MANIFEST OUT LIBRARY_MANIFEST..."""
import sys
import xml.etree.ElementTree as ET

ANDROID = 'http://schemas.android.com/apk/res/android'
TOOLS = 'http://schemas.android.com/tools'
ET.register_namespace('android', ANDROID)
NAME = '{%s}name' % ANDROID


def key(element):
    return element.tag, element.get(NAME)


def strip_tools(element):
    for e in element.iter():
        for attribute in [a for a in e.attrib if a.startswith('{%s}' % TOOLS)]:
            del e.attrib[attribute]


def merge_children(into, source):
    present = {key(c): c for c in into}
    for child in source:
        if child.get(NAME) is None:
            continue
        if key(child) in present:
            merge_children(present[key(child)], child)
        else:
            into.append(child)
            present[key(child)] = child


app_path, out_path, libraries = sys.argv[1], sys.argv[2], sys.argv[3:]
app = ET.parse(app_path)
root = app.getroot()
package = root.get('package')
application = root.find('application')
for path in libraries:
    text = open(path, encoding='utf-8').read().replace('${applicationId}', package)
    library = ET.fromstring(text)
    strip_tools(library)
    permissions = {p.get(NAME) for p in root.findall('uses-permission')}
    for permission in library.findall('uses-permission'):
        if permission.get(NAME) not in permissions:
            root.insert(list(root).index(application), permission)
            permissions.add(permission.get(NAME))
    library_application = library.find('application')
    if library_application is not None:
        merge_children(application, library_application)
app.write(out_path, encoding='utf-8', xml_declaration=True)
