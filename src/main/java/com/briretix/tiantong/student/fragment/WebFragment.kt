package com.briretix.tiantong.student.fragment

const val LANDSPACE = "landspace"
const val TAG = "WebFragment"
/**
 * Request code returned in the permission callback to match this request.
 */
const val WRITE_READ_STROAGE_PERMISSION: Int = 666
const val ARG_VIDEO = "ARG_VIDEO"
private const val ARG_URL = "ARG_URL"
