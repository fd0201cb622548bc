/*
 * Wraps a list of robot names typed as Any, so elements carry no declared type.
 */
package com.cyvano.aries.lab.bean

class LabRobotList(val robotNames: List<Any>)
