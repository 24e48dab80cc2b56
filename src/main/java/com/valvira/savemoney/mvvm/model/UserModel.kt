/*
 * Declares UserModel, which subclasses MvvmBaseModel and adds no members.
 */
package com.valvira.savemoney.mvvm.model

import com.valvira.savemoney.mvvm.base.MvvmBaseModel

class UserModel : MvvmBaseModel()
