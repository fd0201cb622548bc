/*
 * Wraps a list of LabClassBean entries as one holder.
 */
package com.cyvano.aries.lab.bean

class LabClassList(val list: List<LabClassBean>)
